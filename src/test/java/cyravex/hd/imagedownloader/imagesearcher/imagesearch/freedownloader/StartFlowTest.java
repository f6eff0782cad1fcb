/*
 * Drives the app's first-run flow on Robolectric: the application's setup, SplashActivity loading
 * its config from the server that AppTest starts, the Policy_Clarification permission screen, and
 * Notice. Each test reads its results from the app_version_code preferences and from the
 * activities that were started, using next(). A system property names the config file in use and
 * is cleared after each test. Tests that change Build.VERSION.SDK_INT set it back in finally.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.imagesearch.MessageDialog;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.SplashActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Start_activity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.fragment.Notice;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.fragment.Policy_Clarification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartFlowTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The app keeps its config values and flags in the preferences file named app_version_code.
     */
    private SharedPreferences config() {
        return app.getSharedPreferences("app_version_code", 0);
    }

    private static ActivityController<SplashActivity> splash() {
        // Window focus is given right after setup, because the splash moves on only once it has
        // focus, as the lost-focus test shows.
        return Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true);
    }

    private static MessageDialog dialog() {
        // The cast holds only while the latest dialog is the app's MessageDialog.
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    private static String next(android.app.Activity activity) {
        // Started intents are taken in order, so each call consumes one; the method returns the
        // class name of the first intent that has a component, or null when there is none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The system's permission request is started as an activity too; skip it.
        while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @After
    public void defaultConfig() {
        // Restores the default config for the next test, because a system property lasts for the
        // whole JVM.
        System.clearProperty("stand-in.config");
    }

    @Test
    public void applicationMakesTheChannelsAndPicassoOnTheAppsClient() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // 3 is IMPORTANCE_DEFAULT and 2 is IMPORTANCE_LOW, so channel_2 is the quieter channel.
        assertEquals(3, notifications.getNotificationChannel("channel_1").getImportance());
        assertEquals(2, notifications.getNotificationChannel("channel_2").getImportance());
        assertEquals(3, notifications.getNotificationChannel("channel_3").getImportance());
        // Picasso's downloader is private, so it is reached by reflection through the dispatcher.
        Object dispatcher = ReflectionHelpers.getField(Picasso.with(app), "dispatcher");
        assertTrue(ReflectionHelpers.getField(dispatcher, "downloader") instanceof OkHttp3Downloader);
    }

    @Test
    public void splashStoresTheConfigAndOpensPolicyOnAFirstRun() throws Exception {
        SplashActivity splash = splash().get();
        // waitFor idles the looper in steps until the splash finishes.
        waitFor(splash::isFinishing);
        // Each default passed here is the opposite of the expected value, so an assertion passes
        // only if the key was actually stored.
        assertFalse(config().getBoolean("NO_ADS", true));
        assertEquals(3, config().getInt("USER_ACTION_COUNT", 0));
        assertEquals(3, config().getInt("SUB_COUNT", 0));
        assertEquals("stand-in-app-open", config().getString("APP_OPEN_ID", null));
        // With no POLICY stored, a first run goes to the policy screen.
        assertEquals(Policy_Clarification.class.getName(), next(splash));
    }

    @Test
    public void splashOpensHomeOnceThePolicyIsAccepted() throws Exception {
        config().edit().putBoolean("POLICY", true).commit();
        SplashActivity splash = splash().get();
        waitFor(splash::isFinishing);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Start_activity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void splashThatLostFocusWhenItsTimerFiredOpensPolicyOnFocusOnAFirstRun() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // isReady turns true once the splash's timer has fired, but without focus nothing has been
        // started yet.
        waitFor(() -> splash.isReady);
        assertNull(next(splash));
        // Focus arriving later triggers the move that was held back.
        controller.windowFocusChanged(true);
        waitFor(splash::isFinishing);
        assertEquals(Policy_Clarification.class.getName(), next(splash));
    }

    @Test
    public void configEntriesFallBackWhenEmptyAndKeepTheTextAfterTheFirstColon() throws Exception {
        System.setProperty("stand-in.config", "src/test/resources/config-rules.txt");
        SplashActivity splash = splash().get();
        waitFor(splash::isFinishing);
        assertTrue(config().getBoolean("NO_ADS", false));
        assertFalse(config().getBoolean("IS_ADX", true));
        // An empty banner entry falls back to the app's string resource.
        assertEquals(app.getString(R.string.ADX_BANNER), config().getString("ADX_BANNER", null));
        // Only the text up to the first colon is cut, so a value with a further colon keeps it, as
        // in inter:2 and ca-app-pub:1/2.
        assertEquals("inter:2", config().getString("ADX_INTERSTITIAL", null));
        assertEquals(2, config().getInt("USER_ACTION_COUNT", 0));
        assertEquals(2, config().getInt("SUB_COUNT", 0));
        assertTrue(config().getBoolean("IS_APP_OPEN", false));
        assertFalse(config().getBoolean("APP_OPEN_ADX", true));
        assertEquals("ca-app-pub:1/2", config().getString("APP_OPEN_ID", null));
    }

    @Test
    public void splashOfflineOffersExitAndRetry() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the splash shows its offline dialog at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = splash().get();
        MessageDialog offline = dialog();
        assertTrue(offline.isShowing());
        assertEquals("Exit", offline.confirmView.getText().toString());
        assertEquals("Retry", offline.cancelView.getText().toString());
        // Pressing Retry while still offline leaves the dialog up.
        offline.cancelView.performClick();
        assertTrue(offline.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Once the network is back, Retry closes the dialog and the flow continues to the policy
        // screen.
        offline.cancelView.performClick();
        assertFalse(offline.isShowing());
        waitFor(splash::isFinishing);
        assertEquals(Policy_Clarification.class.getName(), next(splash));
    }

    @Test
    public void splashShowsADialogForAnUnreadableReplyAndForAnHttpFailure() throws Exception {
        System.setProperty("stand-in.config", "src/test/resources/config-unreadable.txt");
        SplashActivity unreadable = splash().get();
        // An unreadable reply brings up a dialog whose confirm button is Exit, and pressing it
        // finishes the splash.
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("Exit", dialog().confirmView.getText().toString());
        dialog().confirmView.performClick();
        assertTrue(unreadable.isFinishing());

        System.setProperty("stand-in.config", "src/test/resources/config-other.txt");
        // The earlier dialog stays the latest until the new one appears, so the wait compares
        // against it.
        MessageDialog first = dialog();
        SplashActivity failed = splash().get();
        waitFor(() -> dialog() != first && dialog().isShowing());
        assertEquals("Retry", dialog().cancelView.getText().toString());
        // After an HTTP failure nothing is started, and the dialog offers Retry.
        assertNull(next(failed));
    }

    @Test
    public void policyAsksForTheSdksPermissionsAndMovesOnOnceGranted() {
        Policy_Clarification policy = Robolectric.buildActivity(Policy_Clarification.class).setup().get();
        // At the default SDK level the request uses code 33 and asks for CAMERA and
        // READ_MEDIA_IMAGES.
        policy.findViewById(R.id.Permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(policy).getLastRequestedPermission();
        assertEquals(33, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // 0 is PERMISSION_GRANTED, so both permissions are granted.
        policy.onRequestPermissionsResult(33, request.requestedPermissions, new int[]{0, 0});
        assertTrue(config().getBoolean("PERMISSISON", false));
        // The grant stores PERMISSISON but does not navigate; a second tap moves on to Notice and
        // finishes the policy screen.
        assertNull(next(policy));
        policy.findViewById(R.id.Permission).performClick();
        assertEquals(Notice.class.getName(), next(policy));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void policyOnOlderSdksAsksForStorageAndCameraAndNeedsReadAndCamera() {
        // SDK_INT is a static field, so a change here would outlive this test unless it is set
        // back in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        try {
            Policy_Clarification policy = Robolectric.buildActivity(Policy_Clarification.class).setup().get();
            policy.findViewById(R.id.Permission).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(policy).getLastRequestedPermission();
            assertEquals(31, request.requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            // −1 is PERMISSION_DENIED: denying only WRITE_EXTERNAL_STORAGE, the first request,
            // still stores the flag, while denying the third permission clears it.
            policy.onRequestPermissionsResult(31, request.requestedPermissions, new int[]{-1, 0, 0});
            assertTrue(config().getBoolean("PERMISSISON", false));
            policy.onRequestPermissionsResult(31, request.requestedPermissions, new int[]{0, 0, -1});
            assertFalse(config().getBoolean("PERMISSISON", true));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void noticeStoresThePolicyAndOpensHome() {
        Notice notice = Robolectric.buildActivity(Notice.class).setup().get();
        // Tapping the Permission view stores POLICY as true, the flag that
        // splashOpensHomeOnceThePolicyIsAccepted presets, and then opens home.
        notice.findViewById(R.id.Permission).performClick();
        assertTrue(config().getBoolean("POLICY", false));
        assertEquals(Start_activity.class.getName(), next(notice));
        assertTrue(notice.isFinishing());
    }
}
