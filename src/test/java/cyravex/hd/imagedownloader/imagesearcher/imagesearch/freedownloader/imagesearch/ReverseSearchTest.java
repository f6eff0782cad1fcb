/*
 * Exercises the reverse image search screens under Robolectric, from the home screen buttons
 * through the result grid, the detail pager, downloads, history and the content provider tables.
 * Most tests pick a generated one-colour PNG by answering the picker's activity request. The
 * colour decides the results: red gives one rose, blue gives one sky image (three with engine 1),
 * and green gives more than a page. Activities opened through open are recorded in opened and torn
 * down after each test. Static search, ad and client state is shared across tests, so it is reset
 * before each test or restored in finally blocks.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.InterstitialAdManager;
import app.database.ImageDatabaseHelper;
import app.imagesearch.ImageUtils;
import app.imagesearch.SearchHistory;
import app.search.ImageSearchLoader;
import app.search.ImageSearchTask;
import app.search.YandexSearchTask;
import app.search2.SearchEngines;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.AppTest;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.HistoryActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Start_activity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.data.Rev_SettingActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.log.Rev_HistoryActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.provider.ImgDataProvider;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.services.ImageDownloadService;
import events.CheckUpdateEvent;
import events.ErrorEvent;
import events.EventBus;
import holder.ImageListHolder;
import net.jalvovia.ClientProvider;
import okhttp3.HttpUrl;
import storage.DirectoryProvider;

/** Search by image (R1-R7) from the home screen, on the stand-in server. */
public class ReverseSearchTest extends AppTest {
    /**
     * Prefix of every expected result URL; assertions append the file name, so the returned URLs
     * must match character for character.
     */
    static final String IMG = "https://img.standin.test/img/";
    /**
     * Controllers in opening order; fromHome puts the home screen at index 0 and its target at
     * index 1, which is why later tests read opened.get(1) as the results screen.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshSearch() {
        // Static state survives between tests in one JVM, so the searcher, the finished flag and
        // the filter options are reset here; with searcher null, the engine preference is read
        // again on the next search.
        SearchEngines.searcher = null;
        ImageSearchTask.finished = false;
        Reverse_MainActivity.options = new SearchOptions2();
        // Granted here so picking and downloading run without permission prompts; the API 33 test
        // denies the same three permissions itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // setup() leaves each activity resumed, so it is paused, stopped and destroyed in
            // lifecycle order; skipping this would leave receivers and event subscribers from one
            // test alive in the next.
            controller.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // has inflated views that tests can click at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Home screen, then its button. */
    <T extends Activity> T fromHome(int button, Class<T> type) {
        // The home screen gets a null intent; the button click records the intent it starts on the
        // shadow, and that exact intent opens the target, so extras set by the home screen reach
        // it unchanged.
        Start_activity home = open(Start_activity.class, null);
        home.findViewById(button).performClick();
        return open(type, shadowOf(home).getNextStartedActivity());
    }

    /** The search card, then a file picked in the picker it opens. */
    static void pick(Reverse_MainActivity activity, File file) {
        activity.Search.performClick();
        // The click only records a for-result request; receiveResult answers that request with
        // RESULT_OK and a file Uri, which runs the activity's result handling as if the user chose
        // the file.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static File image(int colour) throws Exception {
        // A 32 by 32 square of one colour; PNG is lossless, so the quality argument 100 is ignored
        // and the pixels stay exact.
        File file = File.createTempFile("picked", ".png");
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Reverse_MainActivity search(Reverse_MainActivity activity, int colour) throws Exception {
        pick(activity, image(colour));
        // Only a non-empty grid is awaited, so callers that expect more rows, such as 111 or 3,
        // wait again for their own count.
        waitFor(() -> !activity.imageAdapter.items.isEmpty());
        return activity;
    }

    @Test
    public void eachPickedImageFillsTheGridAndTheProviderWithItsSimilarImages() throws Exception { // R1
        Reverse_MainActivity activity = fromHome(R.id.rev_search_button, Reverse_MainActivity.class);
        search(activity, Color.RED);
        assertEquals(IMG + "red-rose.jpg", activity.imageAdapter.items.get(0).imgUrl);
        assertEquals(View.GONE, activity.image_uploading.getVisibility());
        // A query with no projection or selection returns every row, so a count of one shows the
        // provider holds exactly the grid's single result.
        try (android.database.Cursor rows = activity.getContentResolver().query(ImgDataProvider.searchResultUri, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(IMG + "red-rose.jpg", rows.getString(rows.getColumnIndex("imgurl")));
        }
        search(activity, Color.BLUE);
        // Still one item after the second search: a new pick replaces the previous results instead
        // of appending to them.
        assertEquals(1, activity.imageAdapter.items.size());
        assertEquals(IMG + "blue-sky.jpg", activity.imageAdapter.items.get(0).imgUrl);
        // Closing the search empties both the adapter and the static ImageListHolder.images list.
        activity.search_close.performClick();
        assertEquals(0, activity.imageAdapter.getItemCount());
        assertTrue(ImageListHolder.images.isEmpty());
    }

    @Test
    public void aFileThatIsNoImageAndAFailedSearchEndTheSpinner() throws Exception { // R1 error paths
        Reverse_MainActivity activity = fromHome(R.id.rev_search_button, Reverse_MainActivity.class);
        // A text file cannot be decoded as an image, which drives the upload error path: an Error
        // toast and a hidden spinner.
        File text = File.createTempFile("picked", ".txt");
        java.nio.file.Files.writeString(text.toPath(), "no image");
        pick(activity, text);
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.image_uploading.getVisibility());
        // The spinner is shown again so that only the ErrorEvent can hide it; posting from a
        // joined worker thread delivers the event off the main thread, and the activity must still
        // update its views.
        activity.image_uploading.setVisibility(View.VISIBLE);
        Thread worker = new Thread(() -> EventBus.instance.post(new ErrorEvent(R.string.message_network_error)));
        worker.start();
        worker.join();
        waitFor(() -> activity.networkTimeout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.image_uploading.getVisibility());
    }

    @Test
    public void aFullPageLetsTheScrollAskForTheNextOne() throws Exception { // R1 paging
        // Green is the colour of the pines: more than a page of 100.
        Reverse_MainActivity activity = fromHome(R.id.rev_search_button, Reverse_MainActivity.class);
        // Each insertion notice adds its start and count as a flat pair, so two pages read 0, 100,
        // 100, 11.
        List<Integer> inserted = new ArrayList<>();
        activity.imageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.addAll(List.of(start, count));
            }
        });
        search(activity, Color.GREEN);
        // The scroll asks for the next page (the grid's own layout may have asked already).
        EventBus.instance.post(new CheckUpdateEvent());
        // 111 is the first page of 100 plus a second page of 11.
        waitFor(() -> activity.imageAdapter.items.size() == 111);
        HttpUrl next = ImageSearchTask.call.request().url();
        // The latest call asks from offset 100 as page index 1, one full page past the first
        // request.
        assertEquals("100", next.queryParameter("start"));
        assertEquals("1", next.queryParameter("ijn"));
        // A page of 11 is the last one: scrolling asks for nothing more.
        EventBus.instance.post(new CheckUpdateEvent());
        // A page shorter than 100 ends paging, so the second event creates no new call and the
        // last request still has start 100.
        assertEquals("100", ImageSearchTask.call.request().url().queryParameter("start"));
        // The grid is told of each page's rows as inserted after the ones it shows.
        assertEquals(List.of(0, 100, 100, 11), inserted);
    }

    @Test
    public void theEnginePreferenceChoosesTheSearcherAndBingKeepsItsCookies() throws Exception { // R2
        // commit() writes synchronously, so the engine value 1 is stored before the activity reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("search_engine", 1).commit();
        Reverse_MainActivity activity = fromHome(R.id.rev_search_button, Reverse_MainActivity.class);
        search(activity, Color.BLUE);
        assertTrue(SearchEngines.searcher instanceof ImageSearchLoader);
        // Bing answers the keyword of the upload ("sky"): three images, in index order.
        assertEquals(3, activity.imageAdapter.items.size());
        assertEquals(IMG + "blue-sky.jpg", activity.imageAdapter.items.get(1).imgUrl);
        assertEquals("jpg", activity.imageAdapter.items.get(1).ity);
        // The seeded cookies, safe search among them, are there for the next search too.
        List<okhttp3.Cookie> cookies = new ImageSearchLoader.SearchCookieJar(activity).cookies;
        assertEquals("SRCHHPGUSR", cookies.get(0).name());
        assertEquals("ADLT=OFF", cookies.get(0).value());
        // Two cookies in total, with SRCHHPGUSR first and value ADLT=OFF; a fresh SearchCookieJar
        // built from the activity still sees them, so they outlive the search that set them.
        assertEquals(2, cookies.size());

        // The searcher is cleared so the new preference value 2 is read, and the items are cleared
        // so search's non-empty wait needs fresh results.
        SearchEngines.searcher = null;
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("search_engine", 2).commit();
        activity.imageAdapter.items.clear();
        search(activity, Color.RED);
        assertTrue(SearchEngines.searcher instanceof YandexSearchTask);
        assertEquals(IMG + "red-rose.jpg", activity.imageAdapter.items.get(0).imgUrl);
    }

    @Test
    public void aSearchAskedAgainDropsTheOneItReplaces() throws Exception { // R1, R2
        Reverse_MainActivity activity = search(fromHome(R.id.rev_search_button, Reverse_MainActivity.class), Color.RED);
        activity.imageAdapter.items.clear();
        // Calling prepareSearch twice in a row checks that the second request replaces the first:
        // once the searcher stops, the grid holds one rose, with no duplicate row and no timeout
        // banner.
        activity.prepareSearch(true);
        activity.prepareSearch(true);
        waitFor(() -> !SearchEngines.searcher.isRunning());
        // Running a second of delayed main-thread work lets any late delivery or timeout from the
        // replaced search show before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.networkTimeout.getVisibility());
        assertEquals(List.of(IMG + "red-rose.jpg"), activity.imageAdapter.items.stream().map(item -> item.imgUrl).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void aFailedSearchShowsTheTimeoutAndIsNoLongerRunning() throws Exception { // R2 error paths
        Reverse_MainActivity activity = fromHome(R.id.rev_search_button, Reverse_MainActivity.class);
        // No network: every call of the search client fails.
        ClientProvider.uncachedClient = new okhttp3.OkHttpClient.Builder().addInterceptor(chain -> {
            throw new java.net.UnknownHostException("offline");
        }).build();
        try {
            // Engines 0 and 1 both run; hiding the timeout first means the VISIBLE wait can only
            // pass if this run's failure showed it.
            for (int engine = 0; engine < 2; engine++) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("search_engine", engine).commit();
                SearchEngines.searcher = null;
                activity.networkTimeout.setVisibility(View.GONE);
                activity.prepareSearch(true);
                waitFor(() -> activity.networkTimeout.getVisibility() == View.VISIBLE);
                assertFalse(SearchEngines.searcher.isRunning());
            }
        } finally {
            ClientProvider.uncachedClient = null;
        }
    }

    /** The tbs and safe parameters of the Google search built from the options. */
    static HttpUrl googleUrl() {
        // start builds the call from the preferences and the static options; cancelling it keeps
        // it off the network while its request URL stays readable.
        new ImageSearchTask().start(RuntimeEnvironment.getApplication());
        ImageSearchTask.call.cancel();
        return ImageSearchTask.call.request().url();
    }

    @Test
    public void theOptionsBuildTheTbsFiltersInTheirOrderAndTheSafeSearch() { // R5 rules
        // The query and the stored simg value come from preferences; simg appears as the last tbs
        // entry in both expected strings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("search_query", "rose").putString("search_by_iamge_simg", "simg:CAEred").commit();
        assertEquals("simg:CAEred", googleUrl().queryParameter("tbs"));
        // With fresh options the safe parameter is off.
        assertEquals("off", googleUrl().queryParameter("safe"));
        SearchOptions2 options = Reverse_MainActivity.options;
        options.fileType = SearchOptions2.FileTypeOption.PNG;
        options.license = SearchOptions2.LicenseOption.Reuse;
        options.color = SearchOptions2.ColorOption.TRANSPARENT;
        options.size = SearchOptions2.SizeOption.LT_2MP;
        options.type = SearchOptions2.SearchTypeOption.CLIPART;
        options.time = SearchOptions2.TimeOption.DAY;
        options.aspectRatio = SearchOptions2.AspectRatioOption.PANORAMIC;
        options.safeSearch = 3;
        HttpUrl url = googleUrl();
        // The filters come out in the builder's order, not the order the fields were set: DAY to
        // qdr:d, LT_2MP to isz:lt,islt:2mp, CLIPART to itp:clipart, TRANSPARENT to ic:trans,
        // PANORAMIC to iar:xw, PNG to ift:png, Reuse to sur:fc, then simg.
        assertEquals("qdr:d,isz:lt,islt:2mp,itp:clipart,ic:trans,iar:xw,ift:png,sur:fc,simg:CAEred", url.queryParameter("tbs"));
        assertEquals("active", url.queryParameter("safe"));
        options.safeSearch = 2;
        // safeSearch 3 gives active, 2 drops the parameter entirely, and the fresh default gives
        // off.
        assertNull(googleUrl().queryParameter("safe"));
    }

    @Test
    public void searchWithOptionRunsTheSearchAgainWithTheChosenFilter() throws Exception { // R5
        Reverse_MainActivity activity = search(fromHome(R.id.rev_search_button, Reverse_MainActivity.class), Color.RED);
        // The settings button starts Rev_SettingActivity for result; the captured request intent
        // opens that activity so its result can be returned by hand.
        activity.Setting.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Rev_SettingActivity settings = open(Rev_SettingActivity.class, request.intent);
        RecyclerView rows = settings.searchOptionRecyclerView;
        // Row 2 of the option list is the size option; its dialog's item 1 is Large, which writes
        // both the static options and the row's displayed value.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 1, 1);
        assertEquals(SearchOptions2.SizeOption.LARGE, Reverse_MainActivity.options.size);
        assertEquals("Large", settings.optionItems.get(2).value);
        settings.findViewById(R.id.searchWithOption).performClick();
        assertTrue(settings.isFinishing());
        // The settings result code and intent are handed back to the main activity, as if the
        // system delivered them after settings finished.
        shadowOf(activity).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // The red rose is 800 pixels wide: not large, so the search with this filter finds nothing.
        waitFor(() -> "No similar images found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.imageAdapter.items.isEmpty());
    }

    @Test
    public void historyListsTheSearchesNewestFirstAndDeletes() { // R6
        // Entries added as cat then dog; the list shows the newest first, so dog is at position 0,
        // and deleting it leaves only cat.
        SearchHistory history = new SearchHistory(RuntimeEnvironment.getApplication());
        history.addToHistory("cat");
        history.addToHistory("dog");
        Rev_HistoryActivity activity = fromHome(R.id.rev_history_button, Rev_HistoryActivity.class);
        RecyclerView list = activity.findViewById(R.id.downloadImageRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("dog", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.historyText)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteHistory).performClick();
        assertEquals(List.of("cat"), history.getHistory(2));
    }

    /**
     * Base content URI for provider paths, such as suggestion and ads_data, that have no Uri
     * constant.
     */
    static final String AUTHORITY = "content://cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch/";

    /**
     * Reads from the cursor's current position onward, so it needs a fresh cursor positioned
     * before the first row; it closes the cursor, so each cursor can be passed only once, and a
     * null cursor would fail.
     */
    static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(name)));
        }
        cursor.close();
        return values;
    }

    /** Bing's three results for a blue image; the detail opened by a tap on the third. */
    RevImageDetailActivity detailOfThird() throws Exception {
        // Engine 1 returns three results for the blue image, so the tap at position 2 hits the
        // third.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("search_engine", 1).commit();
        Reverse_MainActivity results = search(fromHome(R.id.rev_search_button, Reverse_MainActivity.class), Color.BLUE);
        waitFor(() -> results.imageAdapter.items.size() == 3);
        // Measuring and laying out the list creates its view holders; without layout,
        // findViewHolderForAdapterPosition returns null.
        results.Search_Item.measure(480, 800);
        results.Search_Item.layout(0, 0, 480, 800);
        results.Search_Item.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The tap's activity start is posted to the main looper, so the looper is idled before the
        // started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return open(RevImageDetailActivity.class, shadowOf(results).getNextStartedActivityForResult().intent);
    }

    @Test
    public void theDetailPagesFromTheTappedResultAndQueuesItsDownload() throws Exception { // R3
        RevImageDetailActivity detail = detailOfThird();
        // The pager opens on the tapped index 2; after moving it to page 1, the title, the
        // download and the stored URL all come from the blue-sky item.
        assertEquals(2, detail.viewPager.getCurrentItem());
        detail.viewPager.setCurrentItem(1);
        assertEquals("2000X800-Blue Sky", detail.titleView.getText().toString());
        detail.downloadButton.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        long task = service.getLongExtra(ImageDownloadService.TASK_ID_EXTRA, -1);
        assertEquals("sky", service.getStringExtra(ImageDownloadService.QUERY_EXTRA));
        // The task id from the service intent selects the download_info rows; exactly one URL, the
        // current page's, was queued.
        Cursor rows = detail.getContentResolver().query(ImgDataProvider.downloadInfoUri, null, "task_id=?", new String[]{String.valueOf(task)}, null);
        assertEquals(List.of(IMG + "blue-sky.jpg"), column(rows, "url"));
    }

    @Test
    public void shareHandsThePagesImageToTheShareChooser() throws Exception { // R3 share
        RevImageDetailActivity detail = detailOfThird();
        detail.viewPager.setCurrentItem(1);
        detail.shareButton.performClick();
        // The screens opened before (the picker's chooser, this detail) are passed over.
        List<Intent> sent = new ArrayList<>();
        waitFor(() -> {
            // Every started activity is drained, and only chooser intents that wrap an ACTION_SEND
            // are kept, because earlier starts are also recorded.
            for (Intent started; (started = shadowOf(detail).getNextStartedActivity()) != null; ) {
                Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
                if (inner != null && Intent.ACTION_SEND.equals(inner.getAction())) sent.add(inner);
            }
            return !sent.isEmpty();
        });
        Uri stream = sent.get(0).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image_1.jpg", stream.getLastPathSegment());
        // The shared stream points to a non-empty file in the shared folder, and sharing starts no
        // download service.
        assertTrue(new File(ImageUtils.getSharedDir(detail), "image_1.jpg").length() > 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void withoutStorageAndCameraPermissionTheSearchStaysAndTheDownloadStarts() throws Exception { // R1, R3 on API 33 and up
        // From API 33 on the system denies the two storage permissions; the camera is declined too.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        RevImageDetailActivity detail = detailOfThird();
        // Index 1 of opened is the results screen: home at 0, results at 1, detail at 2.
        Reverse_MainActivity results = (Reverse_MainActivity) opened.get(1).get();
        assertNull(shadowOf(results).getLastRequestedPermission());
        detail.downloadButton.performClick();
        // Neither search nor download asks for the denied permissions, yet the download service
        // still starts.
        assertNull(shadowOf(detail).getLastRequestedPermission());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** A loaded interstitial that the SDK then reports, after show, as dismissed or as failed to show. */
    static void loadedAd(boolean dismissed) {
        InterstitialAdManager.interstitialLoaded = true;
        // The fake interstitial keeps the callback given to b; d posts to the main looper and then
        // calls the callback's a when dismissed, or its b with a new instance otherwise. Because
        // of the post, the callback runs only when a test idles the main looper.
        InterstitialAdManager.interstitialAd = new k1.a_2() {
            a1.j_2 callback;

            @Override
            public void b(a1.j_2 callback) {
                this.callback = callback;
            }

            @Override
            public void d(Activity activity) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                    if (dismissed) callback.a();
                    else callback.b(new com.google.android.gms.ads.a_2());
                });
            }
        };
    }

    @Test
    public void theAdGatesGoWhereAskedWhenTheAdIsDismissedOrFailsToShow() throws Exception { // A1 on R3, R6
        RevImageDetailActivity detail = detailOfThird();
        Reverse_MainActivity results = (Reverse_MainActivity) opened.get(1).get();
        try {
            // Both outcomes must route the same way: the history gate starts HistoryActivity for
            // result, and the download gate queues the item at index 1, the blue-sky image.
            for (boolean dismissed : new boolean[]{true, false}) {
                loadedAd(dismissed);
                new androidx.appcompat.widget.InterstitialGate(new HistoryClickListener(results)).run();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertEquals(HistoryActivity.class.getName(), shadowOf(results).getNextStartedActivityForResult().intent.getComponent().getClassName());
                loadedAd(dismissed);
                new androidx.constraintlayout.motion.widget.DownloadGate(detail, detail.items.get(1)).run();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                long task = service.getLongExtra(ImageDownloadService.TASK_ID_EXTRA, -1);
                Cursor rows = detail.getContentResolver().query(ImgDataProvider.downloadInfoUri, null, "task_id=?", new String[]{String.valueOf(task)}, null);
                assertEquals(List.of(IMG + "blue-sky.jpg"), column(rows, "url"));
            }
        } finally {
            // The static ad fields are restored so no later test meets the fake ad.
            InterstitialAdManager.interstitialAd = null;
            InterstitialAdManager.interstitialLoaded = false;
        }
    }

    @Test
    public void theServiceSavesEachQueuedImageAndReportsItsCount() throws Exception { // R4
        RevImageDetailActivity detail = detailOfThird();
        // Two downloads are queued, the tapped third page and then page 1; the files expected
        // afterwards are black-night.png and blue-sky.jpg.
        detail.downloadButton.performClick();
        detail.viewPager.setCurrentItem(1);
        detail.downloadButton.performClick();
        Context app = RuntimeEnvironment.getApplication();
        Intent started;
        long last = 0;
        // Each recorded service intent is run on a new service instance with flags 0 and start id
        // 1; last keeps the task id of the final intent, which is then used as the notification
        // id.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(ImageDownloadService.class, started).create().startCommand(0, 1);
            last = started.getLongExtra(ImageDownloadService.TASK_ID_EXTRA, -1);
        }
        File folder = new File(ImageUtils.getImageFolder());
        waitFor(() -> new File(folder, "blue-sky.jpg").exists() && new File(folder, "black-night.png").exists());
        final int id = (int) last;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification text is message_downloaded formatted with 1, one image for this task.
        waitFor(() -> app.getString(R.string.message_downloaded, 1).equals(
                String.valueOf(shadowOf(notifications).getNotification(id).extras.get("android.text"))));
        // One status 1 row per saved image, so two in all.
        waitFor(() -> column(app.getContentResolver().query(ImgDataProvider.downloadStatusUri, null, "status=1", null, null), "hash").size() == 2);
        android.app.Notification done = shadowOf(notifications).getNotification(id);
        assertEquals(R.drawable.ic_notification_download, done.getSmallIcon().getResId());
        // Tapping the finished notification opens Reverse_MainActivity.
        assertEquals(Reverse_MainActivity.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachUriReachesItsTable() { // R7
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri suggestion = Uri.parse(AUTHORITY + "suggestion");
        ContentValues values = new ContentValues();
        values.put("query", "cat");
        values.put("date_time", 1L);
        // The same query is inserted twice, with date_time 1 and then 2; a single row reading 2
        // shows the later insert replaced the earlier one.
        resolver.insert(suggestion, values);
        values.put("date_time", 2L);
        resolver.insert(suggestion, values);
        assertEquals(List.of("2"), column(resolver.query(suggestion, null, "query=?", new String[]{"cat"}, null), "date_time"));

        ContentValues[] rows = new ContentValues[2];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put("imgurl", "u" + i);
            rows[i].put("hash", "h" + i);
        }
        // Both rows are inserted; the update matches only hash h1, and a delete with no selection
        // removes and counts both.
        assertEquals(2, resolver.bulkInsert(ImgDataProvider.searchResultUri, rows));
        ContentValues selected = new ContentValues();
        selected.put("selected", 1);
        assertEquals(1, resolver.update(ImgDataProvider.searchResultUri, selected, "hash=?", new String[]{"h1"}));
        assertEquals(List.of("u1"), column(resolver.query(ImgDataProvider.searchResultUri, null, "selected=1", null, null), "imgurl"));
        assertEquals(2, resolver.delete(ImgDataProvider.searchResultUri, null, null));
        // A row that fails (here the same _id twice) rolls the batch back, and no row is counted.
        rows[0].put("_id", 7);
        rows[1].put("_id", 7);
        // The batch fails as a whole: the count is 0 and the table stays empty.
        assertEquals(0, resolver.bulkInsert(ImgDataProvider.searchResultUri, rows));
        assertEquals(List.of(), column(resolver.query(ImgDataProvider.searchResultUri, null, null, null, null), "imgurl"));

        ContentValues status = new ContentValues();
        status.put("status", 0);
        Uri task = resolver.insert(ImgDataProvider.downloadTaskUri, status);
        // The insert returns the task Uri with the new row id appended, 1 in a fresh table;
        // querying the task Uri returns null instead of a cursor.
        assertEquals(ImgDataProvider.downloadTaskUri + "/1", task.toString());
        assertNull(resolver.query(ImgDataProvider.downloadTaskUri, null, null, null, null));
        status.put("hash", "a");
        status.put("status", 2);
        resolver.insert(ImgDataProvider.downloadStatusUri, status);
        status.put("status", 1);
        resolver.insert(ImgDataProvider.downloadStatusUri, status);
        // Two status rows for hash a, with status 2 and then 1, leave one row with status 1, so
        // the later insert replaces the earlier.
        assertEquals(List.of("1"), column(resolver.query(ImgDataProvider.downloadStatusUri, null, null, null, null), "status"));
        assertEquals("ads_data", resolver.getType(Uri.parse(AUTHORITY + "ads_data")));
    }

    @Test
    public void anOldDatabaseIsUpgradedAndItsCacheCleared() throws Exception { // R7 upgrade
        Context app = RuntimeEnvironment.getApplication();
        File old = app.getDatabasePath("img.db");
        old.getParentFile().mkdirs();
        // A version 1 file holding only search_history stands for an old install, which
        // ImageDatabaseHelper must upgrade when opened.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY,date_time INTEGER,query TEXT);");
        db.setVersion(1);
        db.close();
        File cached = new File(DirectoryProvider.getCachePath(app), "old-entry");
        assertTrue(cached.createNewFile());
        SQLiteDatabase upgraded = new ImageDatabaseHelper(app).getWritableDatabase();
        // Opening through the helper upgrades to version 12; the inserts below show each newer
        // table and column exists.
        assertEquals(12, upgraded.getVersion());
        upgraded.execSQL("INSERT INTO search_result (imgurl, simg, os, ity, hash) VALUES ('u', 's', 'o', 'i', 'h')");
        upgraded.execSQL("INSERT INTO download_info (task_id, ity, uri) VALUES (1, 'jpg', NULL)");
        upgraded.execSQL("INSERT INTO ads_data (url, data) VALUES ('u', 'd')");
        upgraded.execSQL("INSERT INTO download_status (hash, status) VALUES ('h', 1)");
        try {
            // A second status row for hash h must raise SQLException; fail throws AssertionError,
            // which this catch does not take, so a missing unique constraint fails the test.
            upgraded.execSQL("INSERT INTO download_status (hash, status) VALUES ('h', 2)");
            fail("the hash of download_status is unique");
        } catch (android.database.SQLException expected) {
        }
        // The upgrade also deletes files in the cache folder, so the file created before opening
        // disappears.
        waitFor(() -> !cached.exists());
    }
}
