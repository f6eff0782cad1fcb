/*
 * Runs one page of image search against the search host and turns the returned HTML into ImageItem
 * results. start cancels any previous call and builds either a fresh query URL or the next-page
 * path saved by the last response. It then enqueues an OkHttp call whose client uses a
 * SearchCookieJar loaded from preferences. The callback parses each result block with Jsoup,
 * stores the next-page path, and posts a ResultList or an ErrorEvent on EventBus. The static
 * fields activeCall, running and hasMoreResults are shared by all instances, so only one search is
 * tracked at a time, and a cancelled call leaves the flags to its successor.
 */
package app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import events.EventBus;
import events.ErrorEvent;
import events.ResultList;
import util.HtmlReader;
import net.jalvovia.ClientProvider;
import model.ImageItem;
import app.search2.SearchEngines;
import app.settings.SafeSearch;
import util.UrlUtils;
import app.util.DebugLogger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSearchLoader implements SearchEngines.Searcher {
    /**
     * The most recently started call, kept so that cancel or a later start can stop it.
     */
    public static Call activeCall = null;
    /**
     * Set to true by onResponse when a page held at least count() items; start resets it to false.
     */
    public static boolean hasMoreResults = false;
    /**
     * True from start until the callback finishes or fails, unless the call was cancelled.
     */
    public static boolean running = false;

    @Override
    public int count() {
        // Page-size threshold compared against the number of parsed items.
        return 35;
    }

    @Override
    public boolean isFinished() {
        // Reports the hasMoreResults flag as set by the last uncancelled response.
        return hasMoreResults;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void cancel() {
        // Reads the shared call once so the null check and the cancel act on the same object;
        // running is cleared only when a call existed.
        Call call = activeCall;
        if (call != null) {
            call.cancel();
            running = false;
        }
    }

    @Override
    public void start(final Context context) {
        // A search in flight is cancelled first; its callback then sees isCanceled() and leaves
        // running and hasMoreResults to this search.
        Call call = activeCall;
        if (call != null) {
            call.cancel();
            running = false;
        }
        running = true;
        hasMoreResults = false;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A zero search_start builds a first-page URL from the encoded search_query, used as both
        // q and pq; any other value appends the next-page path that the previous response stored
        // under bing_query.
        int i = defaultSharedPreferences.getInt("search_start", 0);
        StringBuilder urlBuilder = new StringBuilder("https://www.bing.com");
        if (i != 0) {
            urlBuilder.append(defaultSharedPreferences.getString("bing_query", null));
        } else {
            String query = UrlUtils.encode(defaultSharedPreferences.getString("search_query", null));
            urlBuilder.append("/images/search?q=");
            urlBuilder.append(query);
            urlBuilder.append("&pq=");
            urlBuilder.append(query);
            urlBuilder.append("&qs=n&form=QBIR&sp=-1");
        }
        String searchUrl = urlBuilder.toString();
        // A fresh cookie jar per search reloads the stored cookies from preferences each time.
        OkHttpClient.Builder newBuilder = ClientProvider.createUncachedClient().newBuilder();
        newBuilder.cookieJar(new SearchCookieJar(context));
        OkHttpClient httpClient = newBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(searchUrl);
        requestBuilder.get();
        // activeCall is set before enqueue, so a cancel issued right after start reaches this
        // call.
        Call searchCall = activeCall = httpClient.newCall(requestBuilder.build());
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call2, IOException iOException) {
                // A cancelled call was stopped or replaced by a newer search, which keeps the flags.
                if (!call2.isCanceled()) {
                    ImageSearchLoader.running = false;
                    EventBus.instance.post(new ErrorEvent(R.string.message_network_error));
                }
            }

            // Collects the whole body through HtmlReader before parsing, so Jsoup builds the
            // document from the complete page.
            @Override
            public void onResponse(Call call2, Response response) throws IOException {
                ResultList resultList = new ResultList();
                HtmlReader htmlReader = new HtmlReader(response.body().byteStream());
                StringBuilder body = new StringBuilder();
                while (true) {
                    StringBuilder line = htmlReader.readLine();
                    if (line == null) {
                        break;
                    }
                    body.append(line);
                }
                Document doc = Jsoup.parse(body.toString());
                // The element's data-nextUrl attribute holds the path of the following page; it is
                // stored only when the element exists, and otherwise the previous value stays.
                Element nextUrlNode = doc.selectFirst("div#mmComponent_images_1");
                if (nextUrlNode != null) {
                    DebugLogger.log("a", nextUrlNode.attr("data-nextUrl"));
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bing_query", nextUrlNode.attr("data-nextUrl")).apply();
                }
                // Every div.iuscp block yields one ImageItem, which is added even when its
                // metadata fails to parse, so results can carry unset fields.
                for (Element element : doc.select("div.iuscp")) {
                    ImageItem imageItem = new ImageItem();
                    StringBuilder logBuilder = new StringBuilder("el[");
                    logBuilder.append(element.outerHtml());
                    logBuilder.append("]");
                    DebugLogger.log("a", logBuilder.toString());
                    Elements links = element.select("a");
                    Element link = links.isEmpty() ? null : links.get(0);
                    if (link != null) {
                        // Jsoup's attr returns an empty string for a missing attribute, so an
                        // absent m attribute reaches JSONObject and ends in the JSONException
                        // branch.
                        String metadata = link.attr("m");
                        if (metadata != null) {
                            try {
                                // The m attribute is JSON in which turl, murl and purl give the
                                // thumbnail, full image and page URLs, and t gives the
                                // description; fields assigned before a missing key stay set.
                                JSONObject jSONObject = new JSONObject(metadata);
                                imageItem.thumbnailUrl = jSONObject.getString("turl");
                                imageItem.imgUrl = jSONObject.getString("murl");
                                imageItem.imgRefUrl = jSONObject.getString("purl");
                                imageItem.ity = UrlUtils.getExtension(imageItem.imgUrl);
                                // Every U+E000 and U+E001 character is stripped from the
                                // description text.
                                imageItem.description = jSONObject.getString("t").replace("\ue000", "").replace("\ue001", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (links.first() != null) {
                        // A missing title attribute yields an empty title; site is the link's
                        // visible text.
                        String attr = links.first().attr("title");
                        if (attr != null) {
                            imageItem.title = attr;
                        } else {
                            imageItem.title = "";
                        }
                        imageItem.site = links.first().text();
                    }
                    Element info = element.selectFirst("div.img_info>span");
                    if (info != null) {
                        // Info text such as "1920 × 1080 · jpeg" splits on the middle dot into
                        // size and format, giving format jpeg, width 1920, height 1080 and
                        // dimensions 1920x1080; without a format part, only the size is read.
                        String[] split = info.text().split(" · ");
                        if (split.length > 1) {
                            imageItem.format = split[1];
                        }
                        String[] size = split[0].split(" × ");
                        if (size.length > 1) {
                            imageItem.width = Integer.valueOf(size[0]);
                            imageItem.height = Integer.valueOf(size[1]);
                            imageItem.dimensions = imageItem.width + "x" + imageItem.height;
                        }
                    }
                    resultList.items.add(imageItem);
                }
                // running is cleared before the results are posted, unless the call was cancelled
                // and a newer search owns the flags.
                if (!call2.isCanceled()) {
                    ImageSearchLoader.running = false;
                    // With count() at 35, a page of 35 items sets hasMoreResults, while a page of
                    // 20 leaves it false.
                    if (resultList.items.size() >= ImageSearchLoader.this.count()) {
                        ImageSearchLoader.hasMoreResults = true;
                    }
                    EventBus.instance.post(resultList);
                }
                // The reader is closed after posting, including for a cancelled call.
                htmlReader.close();
            }
        };
        searchCall.enqueue(callback);
    }

    /**
     * Cookie store for search requests, seeded from the bing_cookie preference, which holds a JSON
     * array of serialized cookies; when that array is empty, the constructor creates a safe-search
     * cookie and a locale cookie and saves them instead.
     */
    public static class SearchCookieJar implements CookieJar {
        public Context context;
        /**
         * Shared by loadForRequest and saveFromResponse; loadForRequest prunes it in place.
         */
        public List<Cookie> cookies;

        public SearchCookieJar(Context context) {
            this.cookies = new ArrayList<>();
            // With a null context the stored value is skipped, and the empty default array forces
            // the default cookies, which are then kept only in memory.
            String str = "[]";
            this.context = context;
            if (context != null) {
                str = PreferenceManager.getDefaultSharedPreferences(context).getString("bing_cookie", "[]");
            }
            DebugLogger.log("a", "cookie[" + str + "]");
            try {
                JSONArray jSONArray = new JSONArray(str);
                int length = jSONArray.length();
                DebugLogger.log("a", "length[" + length + "]");
                if (length == 0) {
                    SafeSearch safeSearch = SafeSearch.Off;
                    if (this.context != null) {
                        // Codes map 0 to Off, 1 to Moderate and 2 to Strict; any other code, a
                        // missing context, or a missing preference (which defaults to Off's code)
                        // keeps Off.
                        int i = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("bing_safe_search", safeSearch.code);
                        if (i != 0) {
                            if (i != 1) {
                                if (i == 2) {
                                    safeSearch = SafeSearch.Strict;
                                }
                            } else {
                                safeSearch = SafeSearch.Moderate;
                            }
                        }
                    }
                    // Default cookies expire about five years from now
                    Cookie.Builder builder = new Cookie.Builder();
                    builder.name("SRCHHPGUSR");
                    builder.value(safeSearch.value);
                    builder.expiresAt(System.currentTimeMillis() + 157680000000L);
                    builder.domain("bing.com");
                    builder.path("/");
                    // secure() limits this cookie to HTTPS requests, while the second cookie is
                    // marked httpOnly instead.
                    builder.secure();
                    this.cookies.add(builder.build());
                    // JSONArray.put returns the same array, so jsonArr and jSONArray are one
                    // object and both cookies end up in it.
                    JSONArray jsonArr = jSONArray.put(ClientProvider.cookieToJson(builder.build()));
                    Cookie.Builder builder2 = new Cookie.Builder();
                    builder2.name("_EDGE_CD");
                    builder2.value("m=en-us&u=en-us");
                    builder2.expiresAt(System.currentTimeMillis() + 157680000000L);
                    builder2.domain("bing.com");
                    builder2.path("/");
                    builder2.httpOnly();
                    this.cookies.add(builder2.build());
                    jsonArr.put(ClientProvider.cookieToJson(builder2.build()));
                    if (this.context != null) {
                        // Saving the seeded array means later jars load these two cookies, with
                        // the same expiry, rather than building them again.
                        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("bing_cookie", jsonArr.toString()).apply();
                        return;
                    }
                    return;
                }
                // Each stored entry is rebuilt with cookieFromJson; a JSONException stops loading
                // and keeps the cookies parsed so far.
                for (int i2 = 0; i2 < length; i2++) {
                    this.cookies.add(ClientProvider.cookieFromJson(new JSONObject(jSONArray.getString(i2))));
                }
            } catch (JSONException unused) {
            }
        }

        @Override
        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
            // Response cookies are appended to the in-memory list only; the bing_cookie preference
            // is not updated here.
            this.cookies.addAll(list);
            DebugLogger.log("a", "saveFromResponse");
            for (Cookie cookie : list) {
                DebugLogger.log("a", cookie.toString());
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl httpUrl) {
            DebugLogger.log("a", "loadForRequest");
            for (Cookie cookie : this.cookies) {
                DebugLogger.log("a", cookie.toString());
            }
            // Builds the unexpired subset, then replaces the list contents with it.
            ArrayList<Cookie> unexpired = new ArrayList<>();
            for (Cookie cookie2 : this.cookies) {
                // expiresAt is compared as epoch milliseconds, so cookies at or past that time are
                // dropped.
                if (System.currentTimeMillis() < cookie2.expiresAt()) {
                    unexpired.add(cookie2);
                }
            }
            this.cookies.clear();
            this.cookies.addAll(unexpired);
            for (Cookie cookie3 : this.cookies) {
                DebugLogger.log("a", cookie3.toString());
            }
            // Returns the jar's own list for any requested URL, since httpUrl is not consulted.
            return this.cookies;
        }
    }
}
