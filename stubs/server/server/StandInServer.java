/*
 * Stand-in for the outside web servers the app talks to: the config server named by
 * R.string.app_main_frame (POST /Alex/RobinPC/Searcher.php), Google image search, its suggestions,
 * related-image and search-by-image endpoints, Bing image search and the image host (see
 * ImageSearch). One HTTPS server (JDK com.sun.net.httpserver) on port 443 of the address that
 * www.google.com has in the JVM's hosts file (-Djdk.net.hosts.file=stubs/hosts), with the
 * self-signed key that build/keys.sh makes as key.p12 beside the trust store named by
 * -Djavax.net.ssl.trustStore. Tests and the start run call start(); it reads stubs/data/.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** Set once a server answers for this JVM; a System property, as each Robolectric sandbox loads this class anew. */
    static final String STARTED = "stand-in.server";

    private StandInServer() {
    }

    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            InetAddress address = InetAddress.getByName("www.google.com");
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            } catch (BindException e) {
                // Taken: fine when it is this stand-in (it answers with the key our trust store holds).
                if (!answers()) {
                    throw new IOException("port 443 of " + address + " is taken by another server", e);
                }
                System.setProperty(STARTED, address.getHostAddress());
                return;
            }
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            File trustStore = new File(Objects.requireNonNull(System.getProperty("javax.net.ssl.trustStore"), "-Djavax.net.ssl.trustStore"));
            try (InputStream in = new FileInputStream(new File(trustStore.getParentFile(), "key.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            Path data = Paths.get("stubs", "data");
            ImageSearch search = new ImageSearch(data.resolve("images.txt"));
            server.createContext("/", exchange -> answer(exchange, search));
            // Started from a daemon thread, so that the server's dispatcher thread (which also runs
            // the handler) is a daemon too.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            // One request now: it checks key and trust store, and sets up the JDK's TLS classes
            // before Robolectric puts Conscrypt first among the security providers.
            if (!answers()) {
                throw new IOException("no answer through the trust store");
            }
            System.setProperty(STARTED, address.getHostAddress());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server not started: " + e, e);
        }
    }

    static boolean answers() {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://www.google.com/complete/search?output=firefox&q=").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /** config.txt: "[package]" lines, each followed by its KEY:value entries; the reply joins them with '%'. */
    static Map<String, String> readConfig(Path file) throws IOException {
        Map<String, String> replies = new HashMap<>();
        String name = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("[")) {
                name = line.substring(1, line.length() - 1);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                replies.merge(name, line, (entries, entry) -> entries + "%" + entry);
            }
        }
        return replies;
    }

    static void answer(HttpExchange exchange, ImageSearch search) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            if (path.equals("/Alex/RobinPC/Searcher.php")) {
                query.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            String reply = switch (path) {
                // The data file is read on each request; -Dstand-in.config names another one. An
                // unknown package gets 404.
                case "/Alex/RobinPC/Searcher.php" -> readConfig(Paths.get(System.getProperty("stand-in.config", "stubs/data/config.txt"))).get(query.get("PName"));
                case "/complete/search" -> search.suggestions(query.get("q"));
                case "/search" -> search.google(query);
                case "/async/imgrc" -> search.related(query.get("imgdii"));
                case "/searchbyimage/upload" -> search.byImage(part(exchange, body, "encoded_image"));
                case "/images/search", "/images/async" -> search.bing(query);
                default -> null;
            };
            byte[] file = search.files.get(path);
            if (reply != null) {
                send(exchange, 200, path.equals("/complete/search") ? "application/json; charset=utf-8" : "text/html; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (file != null) {
                send(exchange, 200, ImageSearch.contentType(path), file);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            try {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The bytes of one part of a multipart/form-data body, or null. */
    static byte[] part(HttpExchange exchange, byte[] body, String name) {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("name=\"" + name + "\"");
        int start = text.indexOf("\r\n\r\n", Math.max(at, 0)) + 4;
        int end = text.indexOf(boundary, start);
        return at < 0 || start < 4 || end < 0 ? null : Arrays.copyOfRange(body, start, end);
    }
}
