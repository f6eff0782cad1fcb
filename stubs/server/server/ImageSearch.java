/*
 * Stand-in for Google image search (/search pages with .rg_meta JSON after rg_l anchors,
 * /complete/search?output=firefox suggestions, /async/imgrc related-image hints,
 * /searchbyimage/upload), Bing image search (/images/search and its data-nextUrl pages
 * /images/async) and the image host img.standin.test. Every answer is computed from the request
 * and the image index stubs/data/images.txt; the images are solid-colour files made at start.
 */
package server;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class ImageSearch {
    static final String HOST = "img.standin.test";
    /** Results per Google page, as Google's ichunk pages: page ijn (or start / 100) holds matches ijn*100 .. ijn*100+99. */
    static final int PAGE = 100;
    /** The RGB of each colour name (Google's isc: names) the index may use. */
    static final Map<String, Integer> COLOURS = new HashMap<>();
    /** The pixel counts of islt:qsvga, vga, svga and xga (islt:<n>mp is n million). */
    static final Map<String, Long> LARGER = Map.of("qsvga", 400 * 300L, "vga", 640 * 480L, "svga", 800 * 600L, "xga", 1024 * 768L);
    static {
        String[] names = {"red", "orange", "yellow", "green", "teal", "blue", "purple", "pink", "white", "gray", "black", "brown"};
        int[] rgb = {0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x00897B, 0x1E88E5, 0x8E24AA, 0xF48FB1, 0xFFFFFF, 0x9E9E9E, 0x000000, 0x6D4C41};
        for (int i = 0; i < names.length; i++) {
            COLOURS.put(names[i], rgb[i]);
        }
    }

    static final class Item {
        String id, title, colour, type;
        List<String> tags, words;
        int width, height, size;
    }

    final List<Item> items = new ArrayList<>();
    /** Served files by path: /img/<id>.<type>, /thumb/<id>.png and the pages /page/<id>. */
    final Map<String, byte[]> files = new HashMap<>();

    ImageSearch(Path index) throws IOException {
        for (String line : Files.readAllLines(index, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] field = line.trim().split("\\|");
            Item item = new Item();
            item.id = field[0];
            item.title = field[1];
            item.tags = Arrays.asList(field[2].split(","));
            item.words = words(field[1] + " " + field[2]);
            item.colour = field[3];
            item.width = Integer.parseInt(field[4].split("x")[0]);
            item.height = Integer.parseInt(field[4].split("x")[1]);
            item.type = field[5];
            byte[] image = image(item.colour, item.width, item.height, item.type);
            item.size = image.length;
            files.put("/img/" + item.id + "." + item.type, image);
            files.put("/thumb/" + item.id + ".png", image(item.colour, thumb(item.width, item), thumb(item.height, item), "png"));
            files.put("/page/" + item.id, ("<html><body><h1>" + item.title + "</h1><img src=\"" + url(item) + "\"></body></html>").getBytes(StandardCharsets.UTF_8));
            items.add(item);
        }
    }

    static byte[] image(String colour, int width, int height, String type) throws IOException {
        int rgb = COLOURS.get(colour);
        // JPEG needs RGB pixels; PNG and GIF take a one-colour palette, which is far quicker to write.
        BufferedImage image = type.equals("jpg") ? new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(1, 1,
                        new byte[]{(byte) (rgb >> 16)}, new byte[]{(byte) (rgb >> 8)}, new byte[]{(byte) rgb}));
        if (type.equals("jpg")) {
            Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, type, out)) {
            throw new IOException("no image writer for " + type);
        }
        return out.toByteArray();
    }

    static String contentType(String path) {
        String type = path.substring(path.lastIndexOf('.') + 1);
        return path.startsWith("/page/") ? "text/html; charset=utf-8" : "image/" + (type.equals("jpg") ? "jpeg" : type);
    }

    /** Thumbnails are at most 160 pixels on their longer side. */
    static int thumb(int side, Item item) {
        return Math.max(1, side * 160 / Math.max(item.width, item.height));
    }

    static String url(Item item) {
        return "https://" + HOST + "/img/" + item.id + "." + item.type;
    }

    static List<String> words(String text) {
        return text == null ? List.of() : Arrays.stream(text.toLowerCase().split("[^\\p{L}\\p{N}]+")).filter(word -> !word.isEmpty()).collect(Collectors.toList());
    }

    /** The items that hold every word of the query in their title or tags and pass every tbs filter. */
    List<Item> match(String query, String tbs) {
        List<Item> hits = new ArrayList<>();
        for (Item item : items) {
            // Google's image search ranks its hits and also matches other word forms; here hits
            // keep index order, and an item counts only when its lowercased title-and-tag words
            // hold every query word exactly, so "red cars" misses an item tagged "car".
            if (item.words.containsAll(words(query)) && passes(item, tbs == null ? "" : tbs)) {
                hits.add(item);
            }
        }
        return hits;
    }

    static boolean passes(Item item, String tbs) {
        int w = item.width, h = item.height, side = Math.max(w, h);
        boolean grey = item.colour.equals("white") || item.colour.equals("gray") || item.colour.equals("black");
        for (String filter : tbs.split(",")) {
            String value = filter.substring(filter.indexOf(':') + 1);
            // a similar-image token (simg:CAE<colour> or rimg:CAE<colour>)
            boolean ok = filter.matches("[rs]img:CAE.*") ? item.colour.equals(filter.substring(filter.indexOf("CAE") + 3))
                    : switch (filter.substring(0, Math.max(filter.indexOf(':'), 0))) {
                case "ic" -> value.equals("specific") || value.equals("color") && !grey || value.equals("gray") && grey;
                case "isc" -> item.colour.equals(value);
                case "isz" -> value.equals("lt") || value.equals("l") && side >= 1024 || value.equals("m") && side >= 400 && side < 1024 || value.equals("i") && side < 400;
                case "islt" -> (long) w * h >= (value.endsWith("mp") ? Long.parseLong(value.replace("mp", "")) * 1_000_000 : LARGER.get(value));
                case "ift" -> item.type.equals(value);
                case "iar" -> value.equals("t") && h > w || value.equals("s") && h == w || value.equals("w") && w > h || value.equals("xw") && w >= 2 * h;
                default -> true; // type, time, licence and anything else the index cannot tell
            };
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    static <T> List<T> slice(List<T> list, int from, int count) {
        return list.subList(Math.min(from, list.size()), Math.min(from + count, list.size()));
    }

    /** GET /search: the page's matches as rg_l anchors, each followed by its .rg_meta JSON; none when nothing matches. */
    String google(Map<String, String> query) {
        int page = query.containsKey("ijn") ? Integer.parseInt(query.get("ijn")) : Integer.parseInt(query.getOrDefault("start", "0")) / PAGE;
        StringBuilder html = new StringBuilder("<div id=\"rg_s\">\n");
        for (Item item : slice(match(query.get("q"), query.get("tbs")), page * PAGE, PAGE)) {
            html.append("<div class=\"rg_bx\"><a class=\"rg_l\" href=\"https://").append(HOST).append("/page/").append(item.id)
                    .append("\"></a><div class=\"rg_meta notranslate\">").append(json("id", item.id, "isu", HOST, "ity", item.type,
                            "oh", "" + item.height, "os", "" + item.size, "ou", url(item), "ow", "" + item.width, "pt", item.title,
                            "rid", item.id, "ru", "https://" + HOST + "/page/" + item.id, "st", "Stand-in images",
                            "th", "" + thumb(item.height, item), "tu", "https://" + HOST + "/thumb/" + item.id + ".png",
                            "tw", "" + thumb(item.width, item))).append("</div></div>\n");
        }
        return html.append("</div>\n").toString();
    }

    /** GET /complete/search?output=firefox: ["typed",[index words and titles that start with it]]. */
    String suggestions(String typed) {
        String start = typed == null ? "" : typed.trim().toLowerCase();
        // Unlike Google's suggestions, these come only from the index: index words and lowercased
        // titles that begin with the typed text, sorted alphabetically by the TreeSet and cut to
        // 10. Blank or null input gives an empty list.
        TreeSet<String> found = new TreeSet<>();
        for (Item item : items) {
            for (String word : item.words) {
                if (!start.isEmpty() && word.startsWith(start)) {
                    found.add(word);
                }
            }
            if (!start.isEmpty() && item.title.toLowerCase().startsWith(start)) {
                found.add(item.title.toLowerCase());
            }
        }
        return "[" + quote(typed == null ? "" : typed) + ",[" + found.stream().limit(10).map(ImageSearch::quote).collect(Collectors.joining(",")) + "]]";
    }

    /** GET /async/imgrc?imgdii=<id>: a link holding rimg:CAE<colour of that image>&amp; null for an unknown id. */
    String related(String id) {
        // Google's related-image panel lists images of similar content; this answer is a single
        // link whose rimg:CAE token carries the item's colour, which passes() then turns into a
        // same-colour filter.
        for (Item item : items) {
            if (item.id.equals(id)) {
                return "<div class=\"irc_rimask\"><a href=\"/search?q=" + encode(item.title) + "&amp;tbm=isch&amp;tbs=rimg:CAE" + item.colour
                        + "&amp;sa=X\">Related images</a></div>";
            }
        }
        return null;
    }

    /** POST /searchbyimage/upload: the nearest colour of the image gives tbs=simg:CAE<colour> and q=<first tag of that image>. */
    String byImage(byte[] upload) throws IOException {
        BufferedImage image = upload == null ? null : ImageIO.read(new ByteArrayInputStream(upload));
        if (image == null) {
            return "<html><body>The image could not be read.</body></html>";
        }
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < image.getHeight(); y += 1 + image.getHeight() / 64) {
            for (int x = 0; x < image.getWidth(); x += 1 + image.getWidth() / 64, n++) {
                int rgb = image.getRGB(x, y);
                r += rgb >> 16 & 255;
                g += rgb >> 8 & 255;
                b += rgb & 255;
            }
        }
        // Google's search by image compares what the picture shows. This one averages at most 64
        // by 64 sampled pixels, then keeps the first index item with the smallest squared RGB
        // distance, since ties fail the strict less-than. So a mostly red upload yields simg:CAE
        // plus that item's colour and the item's first tag.
        Item nearest = null;
        long best = Long.MAX_VALUE;
        for (Item item : items) {
            int rgb = COLOURS.get(item.colour);
            long dr = (rgb >> 16 & 255) - r / n, dg = (rgb >> 8 & 255) - g / n, db = (rgb & 255) - b / n;
            if (dr * dr + dg * dg + db * db < best) {
                best = dr * dr + dg * dg + db * db;
                nearest = item;
            }
        }
        return "<html><body><a href=\"/search?q=" + encode(nearest.tags.get(0)) + "&amp;tbm=isch&amp;tbs=simg:CAE" + nearest.colour
                + "&amp;sa=X\">Visually similar images</a></body></html>";
    }

    /** GET /images/search?q= and /images/async?q=&first=&count=: div.iuscp items and the next page's URL. */
    String bing(Map<String, String> query) {
        String q = query.getOrDefault("q", "");
        int first = Integer.parseInt(query.getOrDefault("first", "0")), count = Integer.parseInt(query.getOrDefault("count", "35"));
        StringBuilder html = new StringBuilder("<html><body><div id=\"mmComponent_images_1\" data-nextUrl=\"")
                .append(attribute("/images/async?q=" + encode(q) + "&first=" + (first + count) + "&count=" + count)).append("\">\n");
        for (Item item : slice(match(q, null), first, count)) {
            html.append("<div class=\"iuscp\"><a class=\"iusc\" title=\"").append(attribute(item.title)).append("\" m=\"")
                    .append(attribute(json("murl", url(item), "turl", "https://" + HOST + "/thumb/" + item.id + ".png",
                            "purl", "https://" + HOST + "/page/" + item.id, "t", item.title)))
                    .append("\" href=\"https://").append(HOST).append("/page/").append(item.id).append("\">").append(HOST)
                    .append("</a><div class=\"img_info\"><span>").append(item.width).append(" \u00d7 ").append(item.height)
                    .append(" \u00b7 ").append(item.type).append("</span></div></div>\n");
        }
        return html.append("</div></body></html>\n").toString();
    }

    static String json(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static String attribute(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
