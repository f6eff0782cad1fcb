/*
 * Covers the downloaded-images gallery and its pager on Robolectric. The helpers write three PNGs
 * with set modification times, open the gallery through the home screen's button, and long-press,
 * tap and confirm through the action mode. The tests check the listing order, that what is marked
 * is exactly what gets deleted, the pager's title, share and wallpaper actions, and which
 * permissions are requested at each SDK level. The helpers idle the main looper after each step,
 * so that layout, dialogs and delayed work have finished before the assertions run.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.imagesearch.ImageUtils;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.AppTest;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** G1-G3: the downloaded images' grid, selection and delete, and pager. */
public class DownloadedImagesTest extends AppTest {

    @Before
    public void setUp() {
        // As on a device, Pictures lies in the shared storage's root (the FileProvider's external-path).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // A new process starts with an empty list.
        DownloadedImageActivity.imageFiles = new ArrayList<>();
    }

    /** Three images in the folder, "a" the newest, and the flag the Policy screen stores on a grant. */
    static void threeImages() throws Exception {
        // The files are written out of name order, and the times 1,000,000, 3,000,000 and
        // 2,000,000 ms make a the newest, then b, then c, so a correct listing must sort by time,
        // not by name or write order.
        String[] names = {"c.png", "a.png", "b.png"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(ImageUtils.getImageFolder(), names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Real 4×3 PNGs are written so that the files decode as images.
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            file.setLastModified(new long[]{1_000_000L, 3_000_000L, 2_000_000L}[i]);
        }
        // With PERMISSISON true the gallery lists the folder without asking for permissions.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_version_code", 0).edit().putBoolean("PERMISSISON", true).commit();
    }

    /** The gallery as the home screen's button opens it. */
    static DownloadedImageActivity openGallery() {
        Start_activity home = Robolectric.buildActivity(Start_activity.class).setup().get();
        // Opening through the button also checks the intent that home builds, which is then used
        // to launch the gallery.
        home.findViewById(R.id.downloaded_images).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        DownloadedImageActivity gallery = Robolectric.buildActivity(DownloadedImageActivity.class, intent).setup().get();
        // Idling lets the folder listing and the first layout finish.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    static List<String> names(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) names.add(file.getName());
        return names;
    }

    static View item(DownloadedImageActivity gallery, int position) {
        // Idling for 100 ms lets the RecyclerView lay out; before that the holder lookup can
        // return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean marked(DownloadedImageActivity gallery, int position) {
        return item(gallery, position).findViewById(R.id.selectedView).getVisibility() == View.VISIBLE;
    }

    /** A finger held on the view past the long-press time, then lifted. */
    static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN followed by 1000 ms of looper time passes the system's long-press timeout
        // before ACTION_UP, so the view fires a long click and not a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void action(DownloadedImageActivity gallery, int id) {
        // The action mode's menu items are invoked directly, as a tap on the bar would.
        gallery.actionMode.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirmDelete(DownloadedImageActivity gallery) {
        action(gallery, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryListsTheFolderNewestFirst() throws Exception {
        threeImages();
        DownloadedImageActivity gallery = openGallery();
        // The static list, filled by the gallery, is read newest first.
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), names(DownloadedImageActivity.imageFiles));
        assertEquals(3, gallery.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, gallery.emptyMessageView.getVisibility());
    }

    @Test
    public void longPressAndTapSelectExactlyWhatIsDeleted() throws Exception {
        threeImages();
        DownloadedImageActivity gallery = openGallery();
        // A long press on the first item starts selection with that item marked, and a tap on the
        // third item then adds it.
        longPress(item(gallery, 0));
        item(gallery, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(marked(gallery, 0), marked(gallery, 1), marked(gallery, 2)));
        confirmDelete(gallery);
        // Only the unmarked middle file remains, both on disk and in the list.
        assertArrayEquals(new String[]{"b.png"}, new File(ImageUtils.getImageFolder()).list());
        assertEquals(Arrays.asList("b.png"), names(DownloadedImageActivity.imageFiles));
        // Idling for 1000 ms lets the action bar finish closing before its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(gallery.findViewById(androidx.appcompat.R.id.action_mode_bar).isShown());
    }

    @Test
    public void pagerOpensAtTheTappedImageSwipesSharesAndSetsWallpaper() throws Exception {
        threeImages();
        DownloadedImageActivity gallery = openGallery();
        item(gallery, 1).performClick();
        // The intent the gallery started carries the tapped position, and the title counts from 1,
        // so position 1 shows 2/3.
        DownloadedImagpagerActivity pager = Robolectric.buildActivity(DownloadedImagpagerActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertEquals("2/3", pager.titleView.getText().toString());
        pager.viewPager.setCurrentItem(2, true);
        assertEquals("3/3", pager.titleView.getText().toString());

        pager.shareButton.performClick();
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing goes through a chooser; the stream is a FileProvider content URI, and position 2
        // is c.png, the oldest file.
        assertEquals("content://image.searchman.imagesearch.imagedownloader.provider/image_search/c.png", stream.toString());

        pager.wallpaperButton.performClick();
        // 1100 ms of looper time lets the delayed wallpaper work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotNull(shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper changed!", ShadowToast.getTextOfLatestToast());
    }

    /** A pager restored with no images (a new process) ignores share and wallpaper taps. */
    @Test
    public void pagerWithNoImagesIgnoresShareAndWallpaper() throws Exception {
        // Only ImagePosition is given and the static list is empty, as after a new process.
        DownloadedImagpagerActivity pager = Robolectric.buildActivity(DownloadedImagpagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadedImagpagerActivity.class).putExtra("ImagePosition", 1)).setup().get();
        // Both taps find no image at position 1, so the test expects no intent, no toast, and the
        // pager still open.
        pager.shareButton.performClick();
        pager.wallpaperButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(pager).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(pager.isFinishing());
    }

    /** The slips mended: a long press is not undone by its own release, a delete ends the mode, select all starts afresh. */
    @Test
    public void selectionShownIsTheSelectionDeleted() throws Exception {
        threeImages();
        DownloadedImageActivity gallery = openGallery();
        // The first round selects all and then ends the mode; the second round must start from
        // nothing, so select all then marks each of the three items.
        longPress(item(gallery, 1));
        action(gallery, R.id.selectall);
        gallery.actionMode.finish();
        longPress(item(gallery, 1));
        action(gallery, R.id.selectall);
        assertEquals(Arrays.asList(true, true, true), Arrays.asList(marked(gallery, 0), marked(gallery, 1), marked(gallery, 2)));
        // Deleting everything empties the folder, shows the empty message and hides the banner
        // container.
        confirmDelete(gallery);
        assertEquals(0, new File(ImageUtils.getImageFolder()).list().length);
        assertEquals(View.VISIBLE, gallery.emptyMessageView.getVisibility());
        assertEquals(View.GONE, gallery.bannerContainer.getVisibility());
    }

    /** Without the stored flag the screen asks by SDK level; a grant lists the folder, a denial offers the settings. */
    @Test
    public void permissionRequestFollowsTheSdkLevel() throws Exception {
        threeImages();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_version_code", 0).edit().putBoolean("PERMISSISON", false).commit();
        // The expected requests per SDK level: 31 asks for storage and camera, 32 only for camera,
        // and 33 for camera and media images.
        String[][] asked = {{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                {Manifest.permission.CAMERA}, {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}};
        int[] sdk = {31, 32, 33};
        int sdkNow = Build.VERSION.SDK_INT;
        try {
            for (int i = 0; i < sdk.length; i++) {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk[i]);
                DownloadedImageActivity gallery = Robolectric.buildActivity(DownloadedImageActivity.class).setup().get();
                // The request code equals the SDK level.
                assertEquals(sdk[i], shadowOf(gallery).getLastRequestedPermission().requestCode);
                assertArrayEquals(asked[i], shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
            }
        } finally {
            // SDK_INT is static, so restoring it keeps the later tests at their own level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkNow);
        }
        // This gallery runs at the restored level and is answered with the level-33 permissions
        // and request code.
        DownloadedImageActivity gallery = Robolectric.buildActivity(DownloadedImageActivity.class).setup().get();
        String[] perms = asked[2];
        // Denying both permissions opens the easypermissions settings dialog, and the gallery
        // lists nothing.
        gallery.onRequestPermissionsResult(33, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), shadowOf(gallery).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(0, gallery.recyclerView.getAdapter().getItemCount());

        // The grant is also made in Robolectric, so any later permission check by the activity
        // passes and the folder's three images get listed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        gallery.onRequestPermissionsResult(33, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(3, gallery.recyclerView.getAdapter().getItemCount());
    }
}
