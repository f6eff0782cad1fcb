/*
 * Exercises text image search across the home screen, Pocket_Scroll, MainActivity, HistoryActivity
 * and SearchSetting under Robolectric. fromHome builds the home screen, types a query, presses a
 * button and returns the intent that press started; the screens under test are built from that
 * intent. serverAnswers adds an interceptor to ClientProvider.uncachedClient so a test can delay
 * or rewrite responses, and each caller restores the old client in finally. setUp resets the
 * static search options and interstitial state shared between tests. The last tests call
 * ImageSearchTask and SearchHistory directly to check request parameters and the history's limits.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.ads.InterstitialAdManager;
import app.download.ImageSearchTask;
import app.imagesearch.SearchHistory;
import net.jalvovia.ClientProvider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.AppTest;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchColor;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchFile;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchLicense;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchRatio;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchSafe;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchSize;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchTime;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchType;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.SearchOptions;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text image search, suggestions, history and search settings (jobs T1-T6) on the stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextSearchTest extends AppTest {
    android.app.Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The search options are static, so one test's filters would reach the next.
        Pocket_Scroll.searchOptions = new SearchOptions();
        MainActivity.searchOptions = new SearchOptions();
        // The interstitial fields are static; clearing them keeps an ad that one test loaded from
        // gating another test's taps.
        InterstitialAdManager.interstitialAd = null;
        InterstitialAdManager.interstitialLoaded = false;
    }

    /** The home screen's search button with the typed text; returns the intent it starts, or null. */
    Intent fromHome(int button, String text) {
        Start_activity home = Robolectric.buildActivity(Start_activity.class).setup().get();
        ((EditText) home.findViewById(R.id.search_text)).setText(text);
        home.findViewById(button).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Cleared after reading, so the next call returns only what its own press started; with
        // nothing started it returns null.
        shadowOf(app).clearNextStartedActivities();
        return started;
    }

    Pocket_Scroll pocketScroll(String query) throws InterruptedException {
        // The built activity is also given window focus before the test uses it.
        Pocket_Scroll activity = Robolectric.buildActivity(Pocket_Scroll.class, fromHome(R.id.search_button, query)).setup().windowFocusChanged(true).get();
        // The wait ends when loading stops or when any toast has appeared.
        waitFor(() -> !activity.loading || ShadowToast.shownToastCount() > 0);
        return activity;
    }

    static List<String> ids(List<ImageData> images) {
        return images.stream().map(image -> image.id).collect(Collectors.toList());
    }

    @Test
    public void t1SearchFromHomeFillsTheGridAndEmptyQueryStartsNothing() throws Exception {
        // An empty query must start no activity.
        assertNull(fromHome(R.id.search_button, ""));
        Pocket_Scroll activity = pocketScroll("flower");
        assertEquals(List.of("red-rose", "yellow-tulip", "purple-lavender", "pink-blossom"), ids(activity.imageList));
        // The adapter counts one row more than the four images.
        assertEquals(5, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void t1ScrollingLoadsTheNextPageUntilNoMoreResult() throws Exception {
        Pocket_Scroll activity = pocketScroll("nature");
        // The first page holds 100 results.
        assertEquals(100, activity.imageList.size());
        waitFor(() -> {
            // Scrolls one screen height per poll until the end-of-results toast appears.
            activity.recyclerView.scrollBy(0, activity.recyclerView.getHeight());
            return "No more result found".equals(ShadowToast.getTextOfLatestToast());
        });
        // Index 100 is the first entry of the second page and index 121 its last, so that page
        // adds 22 for a total of 122.
        assertEquals(List.of("green-pine-089", "green-pine-110"), ids(List.of(activity.imageList.get(100), activity.imageList.get(121))));
        assertEquals(122, activity.imageList.size());
    }

    @Test
    public void t1NoMatchShowsNoMoreResultAndAnEmptyGrid() throws Exception {
        Pocket_Scroll activity = pocketScroll("zebra");
        assertEquals("No more result found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.imageList.isEmpty());
    }

    /** Passes the server's answers to the app's searches through interceptor; returns the old client. */
    static OkHttpClient serverAnswers(Interceptor interceptor) {
        // A fresh client whose builder receives the interceptor; it is returned so the caller can
        // restore it.
        OkHttpClient client = ClientProvider.createUncachedClient();
        ClientProvider.uncachedClient = client.newBuilder().addInterceptor(interceptor).build();
        return client;
    }

    @Test
    public void t1AQuerySubmittedWhileAPageLoadsShowsOnlyItsOwnResults() throws Exception {
        // The server takes a second over nature.
        OkHttpClient client = serverAnswers(chain -> {
            if ("nature".equals(chain.request().url().queryParameter("q"))) {
                try {
                    // Only nature requests are delayed, so the rose search that replaces it
                    // returns first.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Interceptors may throw only IOException, so the interrupt is rethrown as
                    // InterruptedIOException.
                    throw new InterruptedIOException();
                }
            }
            return chain.proceed(chain.request());
        });
        try {
            Pocket_Scroll search = Robolectric.buildActivity(Pocket_Scroll.class, fromHome(R.id.search_button, "nature")).setup().get();
            // Submits rose while the nature page is still in flight.
            search.searchView.setQuery("rose", true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, fromHome(R.id.main_search_button, "nature")).setup().get();
            main.searchView.setQuery("rose", true);
            waitFor(() -> !search.loading && !main.loading);
            // Time for a page of the old query to land, were it still on its way.
            Thread.sleep(1500);
            // Runs callbacks posted to the main looper, where a late page would be added to the
            // list.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("red-rose"), ids(search.imageList));
            // The page counter belongs to rose and stays at 1, not advanced by the dropped nature
            // page.
            assertEquals(1, search.pageNumber);
            assertEquals(List.of("red-rose"), ids(main.images));
            assertEquals(1, main.currentPage);
        } finally {
            ClientProvider.uncachedClient = client;
        }
    }

    @Test
    public void t1AMalformedEntryIsSkippedAndAServerErrorOffersTryAgain() throws Exception {
        // The server's rose page gains an entry with a non-numeric size and a cut-off one; a search
        // for sky gets an error status.
        OkHttpClient client = serverAnswers(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            // string() consumes the body, so every branch below returns a rebuilt response with a
            // new body.
            String page = response.body().string();
            if ("sky".equals(chain.request().url().queryParameter("q"))) {
                // A sky search gets status 503 and a short body.
                return response.newBuilder().code(503).body(ResponseBody.create("busy", null)).build();
            }
            // Puts two rg_meta entries at the start of rg_s: one with non-numeric oh and ow, and
            // one whose JSON is cut off.
            page = page.replace("<div id=\"rg_s\">", "<div id=\"rg_s\"><div class=\"rg_meta\">"
                    + "{\"id\":\"bad\",\"oh\":\"tall\",\"ow\":\"wide\",\"pt\":\"Bad\"}</div><div class=\"rg_meta\">{\"id\":</div>");
            return response.newBuilder().body(ResponseBody.create(page, null)).build();
        });
        try {
            Pocket_Scroll search = pocketScroll("rose");
            // Both bad entries are dropped and only the real result remains.
            assertEquals(List.of("red-rose"), ids(search.imageList));
            search.searchView.setQuery("sky", true);
            // The 503 shows timeoutLayout, and the grid is left empty.
            waitFor(() -> search.timeoutLayout.getVisibility() == View.VISIBLE);
            assertTrue(search.imageList.isEmpty());
        } finally {
            ClientProvider.uncachedClient = client;
        }
    }

    @Test
    public void t2MainActivitySearchesAndItsMenuOpensSettingsAndHistory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, fromHome(R.id.main_search_button, "cat")).setup().get();
        waitFor(() -> !activity.loading);
        assertEquals(List.of("white-cat", "gray-cat"), ids(activity.images));
        activity.findViewById(R.id.setmenu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.Setting__).performClick();
        // The Setting__ popup item opens SearchSetting for a result.
        assertEquals(SearchSetting.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.findViewById(R.id.setmenu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.history__).performClick();
        // The history__ popup item opens history with request code 103.
        assertEquals(103, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void t3TypingListsSuggestionsAndTappingOneSearchesIt() throws Exception {
        Pocket_Scroll activity = pocketScroll("cat");
        // The suggestion popup needs the query text field to have focus.
        activity.searchView.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        // Passing false only types the text, so suggestions load without a search being submitted.
        activity.searchView.setQuery("ro", false);
        waitFor(() -> activity.suggestionAdapter.getCount() > 0);
        // Column 1 of the suggestion cursor holds the suggested text.
        assertEquals("rose", ((Cursor) activity.suggestionAdapter.getItem(0)).getString(1));
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> !activity.loading);
        assertEquals(List.of("red-rose"), ids(activity.imageList));
    }

    @Test
    public void t4HistoryListsNewestFirstReopensAndDeletes() throws Exception {
        Pocket_Scroll search = pocketScroll("cat");
        // Each submitted query is added to history; after these two, sky is row 0 and rose is row
        // 1.
        search.searchView.setQuery("rose", true);
        search.searchView.setQuery("sky", true);
        search.findViewById(R.id.History).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = history.findViewById(R.id.downloadImageRecyclerView);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a row returns its query in the SearchString extra.
        assertEquals("rose", shadowOf(history).getNextStartedActivityForResult().intent.getStringExtra("SearchString"));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteHistory).performClick();
        // Deleting sky in row 0 leaves only rose in the stored history.
        assertEquals(List.of("rose"), new SearchHistory(app).getHistory(2));
    }

    @Test
    public void t5SettingsFiltersRerunTheSearch() throws Exception {
        Pocket_Scroll search = pocketScroll("flower");
        search.findViewById(R.id.Setting).performClick();
        SearchSetting settings = Robolectric.buildActivity(SearchSetting.class, shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = settings.findViewById(R.id.searchOptionRecyclerView);
        // Row 6 may be off screen, so it is scrolled in and awaited before the tap.
        rows.scrollToPosition(6);
        waitFor(() -> rows.findViewHolderForAdapterPosition(6) != null);
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("Tall", ((android.widget.TextView) rows.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.value)).getText());
        settings.findViewById(R.id.searchWithOption).performClick();
        // The settings result is delivered by hand with request code 101, as the search screen
        // would receive it.
        shadowOf(search).receiveResult(settings.getIntent(), 101, shadowOf(settings).getResultIntent());
        waitFor(() -> !search.loading);
        // With the tall filter only yellow-tulip remains, which is 600 wide by 900 high.
        assertEquals(List.of("yellow-tulip"), ids(search.imageList));
    }

    /** A stand-in interstitial that reports what the SDK would: shown and dismissed, or failed to show. */
    static class Interstitial extends k1.a_2 {
        /**
         * Stored by b and used by d, so b must be called before d or d throws
         * NullPointerException.
         */
        a1.j_2 callback;
        /**
         * Counts calls to d.
         */
        int shown;
        /**
         * Chooses whether d calls the stored callback's b with null or its a.
         */
        final boolean fails;

        Interstitial(boolean fails) {
            this.fails = fails;
        }

        @Override
        public void b(a1.j_2 callback) {
            this.callback = callback;
        }

        @Override
        public void d(Activity activity) {
            shown++;
            if (fails) callback.b(null);
            else callback.a();
        }
    }

    @Test
    public void t6GatesEndOnTheScreenAskedForWhetherTheAdShowsOrNot() throws Exception {
        // Sets the preference values the ad gate reads before deciding whether to show the ad.
        app.getSharedPreferences("app_version_code", 0).edit().putBoolean("IS_MAIN_ACTIVITY", true).putBoolean("USER_ACTION", false).putInt("USER_ACTION_COUNT", 0).commit();
        Pocket_Scroll search = pocketScroll("cat");
        for (boolean fails : new boolean[]{false, true}) {
            for (int button : new int[]{R.id.History, R.id.Setting}) {
                Interstitial ad = new Interstitial(fails);
                // Half of the taps go through the gate; each tap must open its screen.
                for (int tap = 0; tap < 40 && ad.shown == 0; tap++) {
                    InterstitialAdManager.interstitialAd = ad;
                    InterstitialAdManager.interstitialLoaded = true;
                    search.findViewById(button).performClick();
                    waitFor(() -> shadowOf(search).peekNextStartedActivityForResult() != null);
                    // History must open with 103 and Setting with 101 on every tap, whether or not
                    // the ad ran and whether it failed.
                    assertEquals(button == R.id.History ? 103 : 101, shadowOf(search).getNextStartedActivityForResult().requestCode);
                }
                // The loop stops at the first show, so the ad shows exactly once per button.
                assertEquals(1, ad.shown);
                // Showing an ad clears the loaded flag.
                assertFalse(InterstitialAdManager.interstitialLoaded);
            }
        }
    }

    @Test
    public void tbsHoldsEachChosenFilterAndSafeSearchItsToken() throws Exception {
        SearchOptions options = new SearchOptions();
        options.query = "flower";
        ImageSearchTask task = new ImageSearchTask();
        // Page 2 gives ijn 2 and start 200, which is 100 results per page.
        task.searchImages(options, 2);
        // With default options there is no tbs parameter and safe is off.
        assertNull(task.response.request().url().queryParameter("tbs"));
        assertEquals("off", task.response.request().url().queryParameter("safe"));
        assertEquals("2", task.response.request().url().queryParameter("ijn"));
        assertEquals("200", task.response.request().url().queryParameter("start"));
        options.searchType = SearchType.PHOTO;
        options.searchColor = SearchColor.RED;
        options.searchSize = SearchSize.LARGE;
        options.searchTime = SearchTime.PAST_WEEK;
        options.searchLicense = SearchLicense.LABELED_FOR_REUSE;
        options.searchRatio = SearchRatio.WIDE;
        options.searchFile = SearchFile.PNG;
        options.searchSafe = SearchSafe.ON;
        task.searchImages(options, 0);
        // The tokens follow a fixed order, and a specific color adds ic:specific before isc:red.
        assertEquals("itp:photo,ic:specific,isc:red,isz:l,qdr:w,sur:fc,iar:w,ift:png", task.response.request().url().queryParameter("tbs"));
        // Safe search ON becomes safe=active.
        assertEquals("active", task.response.request().url().queryParameter("safe"));
    }

    @Test
    public void historyKeepsTheNewest100WithoutDuplicates() {
        SearchHistory history = new SearchHistory(app);
        // An empty query is not stored and returns an empty string.
        assertEquals("", history.addToHistory(""));
        for (int i = 0; i < 101; i++) {
            // Adds 101 queries, q0 to q100.
            history.addToHistory("q" + i);
        }
        // A query already stored returns an empty string and is not added again.
        assertEquals("", history.addToHistory("q50"));
        List<String> newestFirst = history.getHistory(2);
        // The history is capped at 100, so the oldest entry, q0, has been dropped.
        assertEquals(100, newestFirst.size());
        assertEquals("q100", newestFirst.get(0));
        assertEquals("q1", newestFirst.get(99));
        // getHistory(1) returns only the five newest queries, newest first.
        assertEquals(new ArrayList<>(List.of("q100", "q99", "q98", "q97", "q96")), history.getHistory(1));
    }
}
