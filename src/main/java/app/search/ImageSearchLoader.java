package app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import c6.b0_2;
import c6.f0_2;
import c6.f_2;
import c6.g_2;
import c6.o_2;
import c6.v_2;
import c6.z_2;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import app.bus.EventBus;
import app.event.ErrorEvent;
import app.event.ResultList;
import app.html.HtmlReader;
import app.http.ClientProvider;
import app.model.ImageItem;
import app.search2.SearchEngines;
import app.settings.SafeSearch;
import app.url.UrlUtils;
import app.util.DebugLogger;

import u6.i_2;
import u6.m_2;

import w6.c_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All call state is static, so every instance shares one active call and one pair of flags.
 */
public class ImageSearchLoader implements SearchEngines.Searcher {
    public static f_2 activeCall = null;
    public static boolean hasMoreResults = false;
    public static boolean running = false;

    @Override
    public int count() {
        return 35;
    }

    @Override
    public boolean isFinished() {
        // Returns hasMoreResults, which is set only when a page filled count() items.
        return hasMoreResults;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void cancel() {
        f_2 call = activeCall;
        if (call != null) {
            call.cancel();
            running = false;
        }
    }

    @Override
    public void start(final Context context) {
        // Any earlier search is cancelled first, so at most one call is tracked in activeCall.
        f_2 call = activeCall;
        if (call != null) {
            call.cancel();
            running = false;
        }
        running = true;
        hasMoreResults = false;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A nonzero search_start means a later page. The path saved from the previous response as
        // bing_query is appended straight to the host, so it must begin with "/".
        int i = defaultSharedPreferences.getInt("search_start", 0);
        StringBuilder urlBuilder = new StringBuilder("https://www.bing.com");
        if (i != 0) {
            urlBuilder.append(defaultSharedPreferences.getString("bing_query", null));
        } else {
            // First page: the encoded query is sent twice, as q and as pq.
            String query = UrlUtils.encode(defaultSharedPreferences.getString("search_query", null));
            urlBuilder.append("/images/search?q=");
            urlBuilder.append(query);
            urlBuilder.append("&pq=");
            urlBuilder.append(query);
            urlBuilder.append("&qs=n&form=QBIR&sp=-1");
        }
        String searchUrl = urlBuilder.toString();
        z_2.a_2 newBuilder = ClientProvider.getBuilder().a();
        // Each search builds a fresh client whose cookie jar is loaded from preferences.
        newBuilder.j = new SearchCookieJar(context);
        z_2 httpClient = new z_2(newBuilder);
        b0_2.a_2 requestBuilder = new b0_2.a_2();
        requestBuilder.f(searchUrl);
        requestBuilder.b();
        f_2 searchCall = activeCall = httpClient.b(requestBuilder.a());
        g_2 callback = new g_2() {
            @Override
            public void a(f_2 call2, IOException iOException) {
                EventBus.instance.post(new ErrorEvent(R.string.message_network_error));
            }

            @Override
            public void b(f_2 call2, f0_2 response) throws IOException {
                ResultList resultList = new ResultList();
                HtmlReader htmlReader = new HtmlReader(response.n.b());
                StringBuilder sb2 = new StringBuilder();
                while (true) {
                    StringBuilder readLine = htmlReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb2.append(readLine);
                }
                i_2 doc = s6.a_2.a(sb2.toString());
                // This node's data-nextUrl attribute becomes bing_query for the next page request.
                m_2 nextUrlNode = doc.J("div#mmComponent_images_1");
                if (nextUrlNode != null) {
                    DebugLogger.log("a", nextUrlNode.b("data-nextUrl"));
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bing_query", nextUrlNode.b("data-nextUrl")).apply();
                }
                for (i_2 element : doc.I("div.iuscp")) {
                    ImageItem imageItem = new ImageItem();
                    StringBuilder logBuilder = new StringBuilder("el[");
                    logBuilder.append(element.r());
                    logBuilder.append("]");
                    DebugLogger.log("a", logBuilder.toString());
                    c_2 select = element.I("a");
                    i_2 element2 = select.isEmpty() ? null : (i_2) select.get(0);
                    if (element2 != null) {
                        i_2 element3 = select.isEmpty() ? null : (i_2) select.get(0);
                        String str = element3 != null ? element3.b("m") : null;
                        if (str != null) {
                            try {
                                JSONObject jSONObject = new JSONObject(str);
                                // getString throws on a missing key. The catch leaves the fields
                                // set before that key, and the item is still added.
                                imageItem.thumbnailUrl = jSONObject.getString("turl");
                                imageItem.imageUrl = jSONObject.getString("murl");
                                imageItem.pageUrl = jSONObject.getString("purl");
                                imageItem.extension = UrlUtils.getExtension(imageItem.imageUrl);
                                // The private-use characters U+E000 and U+E001 are removed from
                                // the title text.
                                imageItem.description = jSONObject.getString("t").replace("\ue000", "").replace("\ue001", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (select.g() != null) {
                        String attr = select.g().b("title");
                        if (attr != null) {
                            imageItem.title = attr;
                        } else {
                            imageItem.title = "";
                        }
                        imageItem.site = select.g().K();
                    }
                    i_2 element4 = element.J("div.img_info>span");
                    if (element4 != null) {
                        // The info text splits on " · " and then on " × ". For example, "1920 ×
                        // 1080 · jpeg" gives format "jpeg", width 1920, height 1080 and dimensions
                        // "1920x1080". split always returns at least one element, so split[0]
                        // exists.
                        String[] split = element4.K().split(" · ");
                        if (split.length > 1) {
                            imageItem.format = split[1];
                        }
                        String[] split2 = split[0].split(" × ");
                        if (split2.length > 1) {
                            imageItem.width = Integer.valueOf(split2[0]);
                            imageItem.height = Integer.valueOf(split2[1]);
                            imageItem.dimensions = imageItem.width + "x" + imageItem.height;
                        }
                    }
                    resultList.items.add(imageItem);
                }
                // running is cleared before the results are posted. The failure callback leaves it
                // unchanged.
                ImageSearchLoader.running = false;
                // Only a page of at least 35 items marks more results as available.
                if (resultList.items.size() >= ImageSearchLoader.this.count()) {
                    ImageSearchLoader.hasMoreResults = true;
                }
                EventBus.instance.post(resultList);
                htmlReader.close();
            }
        };
        ((g6.e_2) searchCall).d(callback);
    }

    /**
     * Cookies are kept as a JSON array under bing_cookie. An empty array seeds two default
     * cookies.
     */
    public static class SearchCookieJar implements o_2 {
        public Context context;
        public List<c6.m_2> cookies;

        public SearchCookieJar(Context context) {
            this.context = null;
            this.cookies = new ArrayList();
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
                    Context context2 = this.context;
                    if (context2 != null) {
                        // Code 1 maps to Moderate and 2 to Strict. 0, or any other value, leaves
                        // Off.
                        int i = PreferenceManager.getDefaultSharedPreferences(context2).getInt("bing_safe_search", safeSearch.code);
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
                    c6.m_2.a_2 builder = new c6.m_2.a_2();
                    builder.d("SRCHHPGUSR");
                    builder.f(safeSearch.value);
                    // 157680000000 ms is 1825 days.
                    builder.c(System.currentTimeMillis() + 157680000000L);
                    builder.b("bing.com");
                    builder.e("/");
                    builder.f = true;
                    this.cookies.add(builder.a());
                    // put returns the same array, so jsonArr and jSONArray are one object.
                    JSONArray jsonArr = jSONArray.put(ClientProvider.toJson(builder.a()));
                    c6.m_2.a_2 builder2 = new c6.m_2.a_2();
                    builder2.d("_EDGE_CD");
                    builder2.f("m=en-us&u=en-us");
                    builder2.c(System.currentTimeMillis() + 157680000000L);
                    builder2.b("bing.com");
                    builder2.e("/");
                    builder2.g = true;
                    this.cookies.add(builder2.a());
                    jsonArr.put(ClientProvider.toJson(builder2.a()));
                    Context context3 = this.context;
                    String jSONArray2 = jsonArr.toString();
                    if (context3 != null) {
                        // Only the seeded defaults are written to preferences here. Cookies
                        // received later stay in memory.
                        PreferenceManager.getDefaultSharedPreferences(context3).edit().putString("bing_cookie", jSONArray2).apply();
                        return;
                    }
                    return;
                }
                for (int i2 = 0; i2 < length; i2++) {
                    this.cookies.add(ClientProvider.fromJson(jSONArray.getJSONObject(i2)));
                }
            } catch (JSONException unused) {
            }
        }

        @Override
        public void a(v_2 httpUrl, List<c6.m_2> list) {
            // Cookies are appended, with no replacement of an existing cookie of the same name.
            this.cookies.addAll(list);
            DebugLogger.log("a", "saveFromResponse");
            for (c6.m_2 cookie : list) {
                DebugLogger.log("a", cookie.toString());
            }
        }

        @Override
        public List<c6.m_2> b(v_2 httpUrl) {
            DebugLogger.log("a", "loadForRequest");
            for (c6.m_2 cookie : this.cookies) {
                DebugLogger.log("a", cookie.toString());
            }
            ArrayList arrayList = new ArrayList();
            for (c6.m_2 cookie2 : this.cookies) {
                // Field c is compared as epoch milliseconds, so cookies at or past that time are
                // dropped.
                if (System.currentTimeMillis() < cookie2.c) {
                    arrayList.add(cookie2);
                }
            }
            this.cookies.clear();
            this.cookies.addAll(arrayList);
            for (c6.m_2 cookie3 : this.cookies) {
                DebugLogger.log("a", cookie3.toString());
            }
            // The pruned internal list itself is returned, not a copy.
            return this.cookies;
        }
    }
}
