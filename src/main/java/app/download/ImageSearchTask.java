/*
 * Fetches one page of image search results in the background and turns them into ImageData items
 * for a ResultListener. doInBackground reads a SearchOptions and a page number from its parameters
 * and passes them to searchImages, which builds the query URL from the options, makes a blocking
 * OkHttp call, walks the returned HTML for ".rg_meta" elements and maps the JSON text of each into
 * an ImageData. onPostExecute then hands the list, the page and hint to listener. The page and
 * response fields are written during the background run, and page is read again on completion.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.SearchOptions;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.SearchResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Locale;

import net.jalvovia.ClientProvider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.helper.Validate;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;

public class ImageSearchTask extends AsyncTask<Object, Integer, ArrayList<ImageData>> {
    /**
     * Must be assigned before the task finishes, because onPostExecute calls it without a null
     * check.
     */
    public ResultListener listener;
    /**
     * Returned unchanged to the listener; it stays empty unless the one-argument String
     * constructor is used.
     */
    public String hint = "";
    /**
     * Holds the response of the latest searchImages call; its body is read on success and closed
     * directly otherwise.
     */
    public Response response;
    /**
     * Set from params[1] in doInBackground so that onPostExecute can report which page the results
     * belong to.
     */
    public int page;
    public Iterator iterator;

    public ImageSearchTask(String hint) {
        this.hint = hint;
    }

    public ImageSearchTask() {
    }

    /**
     * The context argument is not stored, so this behaves like the no-argument constructor.
     */
    public ImageSearchTask(Context context) {
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Returns an empty list when the server answers with an error, and a list holding one item with
     * id "null" when the page parsed but matched nothing.
     */
    public ArrayList<ImageData> searchImages(final SearchOptions options, final int currentPage) throws IOException {
        final HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.scheme("https");
        urlBuilder.host("www.google.com");
        // append the "search" path segment
        urlBuilder.addPathSegment("search");
        urlBuilder.addQueryParameter("q", options.query);
        urlBuilder.addQueryParameter("tbm", "isch");
        // The full default locale string is sent, for example "en_US", not just the language.
        urlBuilder.addQueryParameter("hl", Locale.getDefault().toString());
        urlBuilder.addQueryParameter("ijn", String.valueOf(currentPage));
        // Each page is offset by 100 results, so page 2 sends ijn=2 and start=200.
        urlBuilder.addQueryParameter("start", String.valueOf(currentPage * 100));
        urlBuilder.addQueryParameter("asearch", "ichunk");
        urlBuilder.addQueryParameter("yv", "3");
        // Added as already encoded, so its colons and commas are sent as written.
        urlBuilder.addEncodedQueryParameter("async", "_id:rg_s,_pms:s,_fmt:pc");
        urlBuilder.addQueryParameter("safe", options.searchSafe.getValue());
        // The non-empty filters are joined by commas in a fixed order: similar hint (prefixed
        // "rimg:"), type, color, size, time, license, ratio, file type. tbs_flag puts commas only
        // between values, and tbs is sent only when at least one filter is present.
        StringBuilder tbsValue = new StringBuilder();
        boolean tbs_flag = false;
        if (!options.similiarSearchHint.isEmpty()) {
            tbsValue.append("rimg:");
            tbsValue.append(options.similiarSearchHint);
            tbs_flag = true;
        }
        if (!options.searchType.getValue().isEmpty()) {
            if (tbs_flag) {
                tbsValue.append(",");
            }
            tbs_flag = true;
            tbsValue.append(options.searchType.getValue());
        }
        if (!options.searchColor.getValue().isEmpty()) {
            if (tbs_flag) {
                tbsValue.append(",");
            }
            tbs_flag = true;
            tbsValue.append(options.searchColor.getValue());
        }
        if (!options.searchSize.getValue().isEmpty()) {
            if (tbs_flag) {
                tbsValue.append(",");
            }
            tbs_flag = true;
            tbsValue.append(options.searchSize.getValue());
        }
        if (!options.searchTime.getValue().isEmpty()) {
            if (tbs_flag) {
                tbsValue.append(",");
            }
            tbs_flag = true;
            tbsValue.append(options.searchTime.getValue());
        }
        if (!options.searchLicense.getValue().isEmpty()) {
            if (tbs_flag) {
                tbsValue.append(",");
            }
            tbsValue.append(options.searchLicense.getValue());
            tbs_flag = true;
        }
        if (!options.searchRatio.getValue().isEmpty()) {
            if (tbs_flag) {
                tbsValue.append(",");
            }
            tbsValue.append(options.searchRatio.getValue());
            tbs_flag = true;
        }
        if (!options.searchFile.getValue().isEmpty()) {
            if (tbs_flag) {
                tbsValue.append(",");
            }
            tbsValue.append(options.searchFile.getValue());
            tbs_flag = true;
        }
        if (tbs_flag) {
            // Sent without further encoding, so with only a similar hint "X" and a size value "S"
            // the parameter reads "rimg:X,S".
            urlBuilder.addEncodedQueryParameter("tbs", tbsValue.toString());
        }
        final OkHttpClient client = ClientProvider.createUncachedClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlBuilder.build());
        requestBuilder.get();
        requestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.181 Mobile Safari/537.36");
        requestBuilder.header("Referer", "https://www.google.com/_/VisualFrontendUi/data/batchexecute?rpcids=HoAMBc&bl=boq_visualfrontendserver_20200205.09_p1&soc-app=162&soc-platform=1&soc-device=1&rt=c&hl=" + Locale.getDefault().getLanguage());
        Request request = requestBuilder.build();
        // Blocks until the server answers; an IOException here propagates to doInBackground.
        response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            ArrayList<ImageData> images = new ArrayList<>();
            // string() reads the whole body into memory and consumes it.
            Document document = Jsoup.parse(response.body().string());
            Elements elements = document.select("body");
            // collect the ".rg_meta" elements below body, without duplicates
            Validate.notEmpty(".rg_meta");
            Validate.notNull(elements);
            Elements matches = new Elements();
            Evaluator eval = QueryParser.parse(".rg_meta");
            IdentityHashMap<Element, Boolean> seen = new IdentityHashMap<Element, Boolean>();
            // Each root is searched on its own and its matches are merged into matches below.
            for (Element root : elements) {
                Validate.notNull(eval);
                Validate.notNull(root);
                Elements tmp = new Elements();
                Node node = root;
                int depth = 0;

                while (node != null) {
                    if (node instanceof Element) {
                        Element el = (Element) node;
                        // The walk starts at root itself, so root can also be collected if it
                        // matches.
                        if (eval.matches(root, el)) {
                            tmp.add(el);
                        }
                    }

                    // walk the DOM: depth first
                    if (node.childNodeSize() > 0) {
                        node = node.childNodes().get(0);
                        depth++;
                    } else {
                        // depth counts levels below root, so climbing stops at root and the walk
                        // never leaves root's subtree or visits root's siblings.
                        while (node.nextSibling() == null && depth > 0) {
                            node = node.parentNode();
                            depth--;
                        }
                        // Reaching root again means every descendant has been visited.
                        if (node == root)
                            break;
                        node = node.nextSibling();
                    }
                }

                for (Element el : tmp) {
                    // Keyed by object identity, so only the very same Element found from two roots
                    // is dropped, while separate elements with equal content are both kept.
                    if (!seen.containsKey(el)) {
                        matches.add(el);
                        seen.put(el, true);
                    }
                }
            }
            iterator = matches.iterator();
            while (iterator.hasNext()) {
                Gson jsonMapper = new Gson();
                // Gson's parse errors are unchecked; a malformed entry is skipped, so the rest of
                // the page is still shown.
                String res = ((Element) iterator.next()).text();
                try {
                    SearchResponse searchResponse = jsonMapper.fromJson(res, SearchResponse.class);
                    ImageData image = new ImageData();
                    // The JSON fields map as tu to the thumbnail URL, ou to the original URL, pt
                    // to the title and ru to the page to open.
                    image.id = searchResponse.id;
                    image.rid = searchResponse.rid;
                    image.imageUrl = searchResponse.tu;
                    image.oImageUrl = searchResponse.ou;
                    // fromHtml turns entities and tags in the title into plain text.
                    image.title = Html.fromHtml(searchResponse.pt).toString();
                    // The type comes from ity when present; otherwise from the URL's extension, so
                    // ".../a.png" gives "png", and a URL without one gives "jpg".
                    image.mimetype = searchResponse.ity == null ? MimeTypeMap.getFileExtensionFromUrl(image.oImageUrl).isEmpty() ? "jpg" : MimeTypeMap.getFileExtensionFromUrl(image.oImageUrl) : searchResponse.ity;
                    // A null or empty size gives 0; a non-numeric one skips the entry.
                    image.height = searchResponse.oh != null && !searchResponse.oh.isEmpty() ? Integer.valueOf(searchResponse.oh) : 0;
                    image.width = searchResponse.ow != null && !searchResponse.ow.isEmpty() ? Integer.valueOf(searchResponse.ow) : 0;
                    image.openUrl = searchResponse.ru;
                    images.add(image);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            // A page with at least one parsed entry is returned as is.
            if (images.size() > 0) {
                return images;
            }
            // A parsed page with no usable entries gets a single placeholder with id "null", which
            // lets callers tell it apart from an error.
            ImageData nullImage = new ImageData();
            nullImage.id = "null";
            images.add(nullImage);
            return images;
        }
        // Closed here because the body was never read on this path.
        response.body().close();
        return new ArrayList<ImageData>();
    }

    @Override
    public ArrayList<ImageData> doInBackground(Object[] params) {
        // params[0] must be a SearchOptions and params[1] an Integer; other types throw
        // ClassCastException and a null page throws NullPointerException on unboxing.
        SearchOptions options = (SearchOptions) params[0];
        page = (int) params[1];
        ArrayList<ImageData> result;
        try {
            result = searchImages(options, page);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException yields an empty list, as a server error does; it is distinct from
            // the "null"-id list.
            result = new ArrayList<ImageData>();
        }
        return result;
    }

    @Override
    public void onPostExecute(ArrayList<ImageData> data) {
        super.onPostExecute(data);
        // Runs on the main thread with the list from doInBackground, which is never null.
        listener.onResults(data, page, hint);
    }

    /**
     * Receives the result list together with the page and hint the task was run with.
     */
    public interface ResultListener {
        void onResults(final ArrayList<ImageData> data, final int page, final String hint);
    }
}
