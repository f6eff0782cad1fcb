/*
 * Runs the image detail flow end to end under Robolectric, from a search on the home screen to the
 * buttons on a detail page. The detail helper builds Start_activity, then Pocket_Scroll, then
 * ImageDetailActivity, each from the intent the previous screen started, and waits until the
 * current pager page has bound its header row. Tests then press header buttons and check started
 * intents, toasts, files in the image folder and the wallpaper. setUp resets static search options
 * and stores the permission flag as granted, so downloads go ahead without a prompt. Tests that
 * swap ClientProvider.uncachedClient put the old client back in finally.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import app.imagesearch.ImageDataStore;
import app.imagesearch.ImageUtils;
import app.ui.DetailFragment;
import net.jalvovia.ClientProvider;
import okhttp3.OkHttpClient;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.AppTest;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.SearchOptions;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Image detail, related images, download, share and the single image view (jobs D1-D5) on the stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDetailTest extends AppTest {
    /**
     * The Robolectric application, used for shared preferences, the started-activity queue and the
     * content resolver.
     */
    android.app.Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // searchOptions is static, so a fresh instance keeps one test's filters out of the next.
        Pocket_Scroll.searchOptions = new SearchOptions();
        // Points the public external storage directory at the external storage root, so lookups of
        // it resolve to a real path during the test.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // With PERMISSISON stored as true, Download and Share act at once instead of requesting
        // permissions; the permission test overwrites it with false.
        app.getSharedPreferences("app_version_code", 0).edit().putBoolean("PERMISSISON", true).commit();
    }

    /** From the home screen: searches the query and taps result N; returns the detail screen it opens. */
    ImageDetailActivity detail(String query, int n) throws Exception {
        Start_activity home = Robolectric.buildActivity(Start_activity.class).setup().get();
        ((EditText) home.findViewById(R.id.search_text)).setText(query);
        home.findViewById(R.id.search_button).performClick();
        // The search screen is built from the intent the home button started, and the wait lets
        // results fill the grid before a row is tapped.
        Pocket_Scroll search = Robolectric.buildActivity(Pocket_Scroll.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> !search.loading);
        // Clears intents left by earlier screens, so the next lookups return only what the tapped
        // result starts.
        shadowOf(app).clearNextStartedActivities();
        search.recyclerView.findViewHolderForAdapterPosition(n).itemView.performClick();
        // The tap starts the detail screen for a result, so it is read from the for-result queue.
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // header returns null until the page fragment exists and row 0 is bound, so this waits for
        // the detail page to be usable.
        waitFor(() -> header(detail) != null);
        return detail;
    }

    /**
     * Row 0 of the current page's grid holds the header with the action buttons; null means it is
     * not there yet.
     */
    static View header(ImageDetailActivity detail) {
        DetailFragment page = detail.getCurrentPageItem();
        RecyclerView.ViewHolder holder = page == null ? null : page.recyclerView.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    /** The file of the chooser's share intent, read back through its content Uri. */
    Uri sharedUri(android.app.Activity activity) throws Exception {
        // Sharing finishes asynchronously, so the chooser intent is awaited before it is read.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the file Uri is that
        // intent's EXTRA_STREAM.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority shows that the file is exposed through the app's FileProvider, not as a
        // raw file path.
        assertEquals("image.searchman.imagesearch.imagedownloader.provider", uri.getAuthority());
        return uri;
    }

    @Test
    public void d1TapOpensThePagerAtThatResultAndTheTitleFollowsThePage() throws Exception {
        ImageDetailActivity detail = detail("nature", 1);
        // The pager opens at the tapped index, so result 1 gives page 1.
        assertEquals(1, detail.viewPager.getCurrentItem());
        // The title reads as width X height, a dash, then the page URL.
        assertEquals("1600X900-https://img.standin.test/page/orange-sunset", detail.titleView.getText().toString());
        // No wait follows this line, so the title must update as soon as the page changes.
        detail.viewPager.setCurrentItem(2);
        assertEquals("600X900-https://img.standin.test/page/yellow-tulip", detail.titleView.getText().toString());
    }

    @Test
    public void d2RelatedSearchesWithTheRimgHintAndOpensARelatedImage() throws Exception {
        ImageDetailActivity detail = detail("nature", 6);
        header(detail).findViewById(R.id.relatedImage).performClick();
        DetailFragment page = detail.getCurrentPageItem();
        waitFor(() -> !page.loading);
        // The related request's tbs parameter must carry the hint for the image on this page.
        assertEquals("rimg:CAEblue", page.searchTask.response.request().url().queryParameter("tbs"));
        assertEquals(List.of("blue-sky", "blue-ocean"), page.images.stream().map(image -> image.id).collect(Collectors.toList()));
        // Position 0 is the header, so position 2 is images[1], blue-ocean; currentPos and
        // ImageDataStore.images must both point at index 1.
        page.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent related = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(1, related.getIntExtra("currentPos", -1));
        assertEquals("blue-ocean", ImageDataStore.images.get(1).id);
        // Opening a related image finishes this detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void d3DownloadSavesTheOriginalIntoTheImageFolder() throws Exception {
        ImageDetailActivity detail = detail("nature", 6);
        header(detail).findViewById(R.id.download).performClick();
        waitFor(() -> "Download successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(ImageUtils.getImageFolder()).listFiles();
        // Exactly one file is saved, named image_ followed by digits and .jpg.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("image_\\d+\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // A width of 2000 shows that the full-size original was saved, not a smaller preview.
        assertEquals(2000, image.getWidth());
        // Download must not start any activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void d4ShareOpensTheChooserWithTheImageThroughTheFileProvider() throws Exception {
        ImageDetailActivity detail = detail("nature", 6);
        header(detail).findViewById(R.id.share).performClick();
        Uri uri = sharedUri(detail);
        // Reading through the content resolver checks that the provider serves the shared file's
        // bytes.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(2000, BitmapFactory.decodeStream(in).getWidth());
        }
        // Sharing must leave nothing in the download folder.
        assertFalse(new File(ImageUtils.getImageFolder()).list().length > 0);
    }

    @Test
    public void d5SingleViewShowsTheImageSetsItAsWallpaperAndShares() throws Exception {
        ImageDetailActivity detail = detail("nature", 6);
        header(detail).findViewById(R.id.imageData).performClick();
        // The image tap uses a plain start, not start for result, so it is read from the plain
        // queue.
        SingleImageViewActivity single = Robolectric.buildActivity(SingleImageViewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The progress bar goes away once the image has loaded, which must happen before it can be
        // set as wallpaper.
        waitFor(() -> single.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        single.findViewById(R.id.background_).performClick();
        waitFor(() -> "Wallpaper changed!".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The system wallpaper must be the same bitmap that the photo view shows.
        assertTrue(wallpaper.sameAs(((BitmapDrawable) single.photoView.getDrawable()).getBitmap()));
        single.findViewById(R.id.share).performClick();
        assertTrue(sharedUri(single).getPath().endsWith("/image_1.jpg"));
    }

    /**
     * As on a device whose main thread keeps the default policy (a process restarted into this
     * screen), a request made on the main thread throws; the related search still gets its hint.
     * Results that arrive after their page was left stay with that page, which pages on, and the
     * footer of the detail grid follows the loading flag.
     */
    @Test
    public void relatedSearchGetsItsHintOffTheMainThreadAndKeepsLateResultsWithItsPage() throws Exception {
        ImageDetailActivity detail = detail("nature", 6);
        // Kept so the finally block can restore the normal client.
        OkHttpClient client = ClientProvider.createUncachedClient();
        // Any request run on the main looper fails, so the related search passes only if it runs
        // off the main thread.
        ClientProvider.uncachedClient = client.newBuilder().addInterceptor(chain -> {
            if (Looper.myLooper() == Looper.getMainLooper()) throw new NetworkOnMainThreadException();
            return chain.proceed(chain.request());
        }).build();
        try {
            DetailFragment page = detail.getCurrentPageItem();
            header(detail).findViewById(R.id.relatedImage).performClick();
            // Moving to page 7 before the results arrive; the page reference taken above must
            // still receive them.
            detail.viewPager.setCurrentItem(7);
            waitFor(() -> !page.loading);
            assertEquals("rimg:CAEblue", page.searchTask.response.request().url().queryParameter("tbs"));
            assertEquals(List.of("blue-sky", "blue-ocean"), page.images.stream().map(image -> image.id).collect(Collectors.toList()));
            // nextPage is 1 after the first page of related results has been loaded.
            assertEquals(1, page.nextPage);
        } finally {
            ClientProvider.uncachedClient = client;
        }
        // Back on page 6, the page is looked up again after the pager moves.
        detail.viewPager.setCurrentItem(6);
        DetailFragment page = detail.getCurrentPageItem();
        page.adapter.setLoading(false);
        // Position 0 is the header, then one row per image, so the footer sits at images.size() +
        // 1.
        page.recyclerView.scrollToPosition(page.images.size() + 1);
        waitFor(() -> page.recyclerView.findViewHolderForAdapterPosition(page.images.size() + 1) != null);
        View footer = page.recyclerView.findViewHolderForAdapterPosition(page.images.size() + 1).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.progressBar).getVisibility());
        page.adapter.setLoading(true);
        // The footer row is rebound after the flag changes, so its bar is polled rather than
        // checked at once.
        waitFor(() -> footer.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** An image whose original is gone, or a picture folder that cannot be made, is told as a failure. */
    @Test
    public void aDownloadOrShareThatSavesNothingSaysSo() throws Exception {
        ImageDetailActivity detail = detail("nature", 6);
        // Kept so the second half can use a reachable image and fail only on the folder.
        String original = detail.getCurrentPageItem().imageData.oImageUrl;
        detail.getCurrentPageItem().imageData.oImageUrl = "https://img.standin.test/img/gone.jpg";
        header(detail).findViewById(R.id.download).performClick();
        // Each case shows the same toast text, so the count of toasts tells the cases apart.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Failed to download", ShadowToast.getTextOfLatestToast());
        // A failed download must leave the folder empty.
        assertEquals(0, new File(ImageUtils.getImageFolder()).list().length);
        header(detail).findViewById(R.id.share).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Failed to download", ShadowToast.getTextOfLatestToast());
        // A failed share must not open the chooser.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Storage where the picture folder cannot be made: its name is taken by a link to nowhere.
        File folder = new File(ImageUtils.getImageFolder());
        // File.delete removes only an empty directory, so this also confirms that nothing was
        // saved.
        assertTrue(folder.delete());
        // The link points into a directory that does not exist, so the folder name is taken but
        // cannot be created as a directory.
        Files.createSymbolicLink(folder.toPath(), new File(app.getFilesDir(), "gone/Image Search").toPath());
        detail.getCurrentPageItem().imageData.oImageUrl = original;
        header(detail).findViewById(R.id.download).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Failed to download", ShadowToast.getTextOfLatestToast());
    }

    /** Without the stored flag, Download asks by SDK level and saves nothing; the answer is stored. */
    @Test
    public void downloadAsksForThePermissionsOfTheSdkLevel() throws Exception {
        app.getSharedPreferences("app_version_code", 0).edit().putBoolean("PERMISSISON", false).commit();
        ImageDetailActivity detail = detail("rose", 0);
        // Indexed by sdk - 31: level 31 asks for write, read and camera, level 32 for camera only,
        // and level 33 for camera and READ_MEDIA_IMAGES.
        String[][] asked = {{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                {Manifest.permission.CAMERA}, {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}};
        int sdkNow = Build.VERSION.SDK_INT;
        try {
            for (int sdk = 31; sdk <= 33; sdk++) {
                // SDK_INT is overwritten through reflection; the finally block restores it because
                // other tests read it.
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
                header(detail).findViewById(R.id.download).performClick();
                // The request code equals the SDK level at the time of the tap.
                assertEquals(sdk, shadowOf(detail).getLastRequestedPermission().requestCode);
                assertArrayEquals(asked[sdk - 31], shadowOf(detail).getLastRequestedPermission().requestedPermissions);
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkNow);
        }
        // -1 is PERMISSION_DENIED: the flag is stored as false, no toast is shown and nothing is
        // saved.
        detail.onRequestPermissionsResult(33, asked[2], new int[]{-1, -1});
        assertFalse(app.getSharedPreferences("app_version_code", 0).getBoolean("PERMISSISON", true));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(ImageUtils.getImageFolder()).list().length > 0);
        // 0 is PERMISSION_GRANTED, and a grant stores the flag as true.
        detail.onRequestPermissionsResult(33, asked[2], new int[]{0, 0});
        assertTrue(app.getSharedPreferences("app_version_code", 0).getBoolean("PERMISSISON", false));
    }
}
