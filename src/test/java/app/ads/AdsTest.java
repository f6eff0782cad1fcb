/*
 * Robolectric tests of the ad loaders. setUp stores an all-on ad config in the app_version_code
 * preferences. Each test drives a loader, idles the main looper so queued callbacks run, then
 * checks the no-fill log lines under the Ads tag, the slot views and the shared static ad state.
 * No ad is ever filled in these tests, so they check the failure paths and which unit id each
 * loader picks from the config.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.AppTest;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.manager.ad_class.AppOpenManager;

public class AdsTest extends AppTest {
    Context app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every loader reads its ids and flags from this preferences file, so the values put here
        // decide which unit ids are requested.
        prefs = app.getSharedPreferences("app_version_code", 0);
        // The remote config with ads on, as SplashActivity stores it.
        prefs.edit().putBoolean("NO_ADS", false).putBoolean("IS_ADX", true)
                .putBoolean("IS_HISTORY_BANNER", true).putBoolean("IS_HISTORY_BANNER_ADX", true)
                .putBoolean("IS_NOTICE_NATIVE", true).putBoolean("IS_NOTICE_NATIVE_ADX", true)
                .putBoolean("IS_APP_OPEN", true).putBoolean("APP_OPEN_ADX", true)
                .putString("ADX_BANNER", "banner-1").putString("ADX_NATIVE", "native-1")
                .putString("ADX_INTERSTITIAL", "inter-1").putString("APP_OPEN_ID", "open-1").commit();
    }

    /**
     * True when some Ads log line reports a no-fill answer for exactly this id, which shows that a
     * request was made with it.
     */
    boolean requested(String id) {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("Ad request for " + id + ": no fill"));
    }

    @Test
    public void interstitialLoadFailureClearsTheSharedAd() {
        InterstitialAdManager manager = new InterstitialAdManager(app);
        manager.updateInterstitialId();
        // Set to true first, so the assertions below prove that the failed load cleared it rather
        // than never setting it.
        InterstitialAdManager.interstitialLoaded = true;
        manager.loadInterstitial(app);
        // Runs the posted load callbacks; without this the failure would not yet be delivered when
        // the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(requested("inter-1"));
        assertFalse(InterstitialAdManager.interstitialLoaded);
        assertNull(InterstitialAdManager.interstitialAd);
    }

    @Test
    public void bannerHidesItsSlotAndNativeLeavesItOnNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout bannerSlot = new FrameLayout(activity), nativeSlot = new FrameLayout(activity);
        HistoryBannerLoader banner = new HistoryBannerLoader(app, activity);
        banner.updateHistoryBannerId();
        banner.loadBanner(activity, bannerSlot, banner.historyBannerId);
        NoticeNativeLoader notice = new NoticeNativeLoader(app, activity);
        notice.updateNoticeNativeId();
        notice.loadNative(activity, nativeSlot, notice.noticeNativeId);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(requested("banner-1") && requested("native-1"));
        // On no fill the banner hides its slot, while the native slot stays visible with no child
        // added.
        assertEquals(View.GONE, bannerSlot.getVisibility());
        assertEquals(View.VISIBLE, nativeSlot.getVisibility());
        assertEquals(0, nativeSlot.getChildCount());
    }

    @Test
    public void policyListenerBindsALoadedAdIntoAdUnified() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        PolicyNativeLoader loader = new PolicyNativeLoader(app, activity);
        // A hand-built native ad is passed straight to the listener, so no request or looper idle
        // is needed.
        new NativeAdListener(loader, activity, slot).a(new app.media.rn() {
            public void a() { }
            public String b() { return null; }
            public String c() { return "Body"; }
            public String d() { return "Install"; }
            public String e() { return "Headline"; }
            public admodel.AdMediaContent f() { return new app.media.uf(); }
            public String g() { return null; }
            public Double h() { return 4.5; }
            public String i() { return "Store"; }
        });
        // The listener puts the inflated NativeAdView in the slot as its first child and keeps the
        // ad on the loader.
        NativeAdView adView = (NativeAdView) slot.getChildAt(0);
        assertEquals("Headline", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.INVISIBLE, adView.getPriceView().getVisibility());
        assertEquals(View.GONE, adView.getIconView().getVisibility());
        assertNotNull(loader.nativeAd);
    }

    @Test
    public void appOpenManagerAndHolderRequestThePrefsIdAndStayIdle() throws Exception {
        // The manager MyApplication registered at start (with no config yet, so no request).
        java.lang.reflect.Field callbacks = android.app.Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        // The field is private, so setAccessible is needed before the list can be read.
        callbacks.setAccessible(true);
        AppOpenManager registered = (AppOpenManager) ((java.util.List<?>) callbacks.get(app)).stream()
                .filter(c -> c instanceof AppOpenManager).findFirst().get();
        // This second manager is made after setUp, so its constructor's loadAd sees the config and
        // requests open-1.
        AppOpenManager manager = new AppOpenManager(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpenHolder holder = new AppOpenHolder(app, activity);
        holder.refreshAdId();
        holder.loadAd(activity, app);
        shadowOf(Looper.getMainLooper()).idle();
        holder.showAd(app);
        // Exactly two Ads lines name open-1, and with no fill neither the manager nor the holder
        // keeps an ad.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.contains("open-1")).count());
        assertNull(manager.appOpenAd);
        assertNull(holder.appOpenAd);
        // The one activity built above was started and not stopped, so the count is 1; with no ad
        // loaded, onActivityStarted showed nothing and isShowingAd stays false.
        assertEquals(1, registered.startedActivities);
        assertFalse(AppOpenManager.isShowingAd);
    }

    @Test
    public void idChoiceFollowsNoAdsIsAdxTheScreenFlagsAndFallbacks() {
        // Built without setup, since this test only reads ids and never shows the activity.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        HistoryBannerLoader banner = new HistoryBannerLoader(app, activity);
        InterstitialAdManager interstitial = new InterstitialAdManager(app);
        AppOpenHolder appOpen = new AppOpenHolder(app, activity);
        // Ids missing from the config: the string resources.
        prefs.edit().remove("ADX_BANNER").remove("ADX_INTERSTITIAL").remove("ADX_NATIVE").remove("APP_OPEN_ID").commit();
        banner.updateHistoryBannerId();
        interstitial.updateInterstitialId();
        appOpen.refreshAdId();
        assertEquals(app.getString(R.string.ADX_BANNER), banner.historyBannerId);
        assertEquals(app.getString(R.string.ADX_INTERSTITIAL), InterstitialAdManager.interstitialId);
        assertEquals(app.getString(R.string.APP_OPEN_ID), appOpen.getAdId());
        assertEquals(app.getString(R.string.ADX_NATIVE), new AdPreferences().getNativeId(app));
        // The screen's ADX flag off: "ABC" for that screen only.
        prefs.edit().putBoolean("IS_HISTORY_BANNER_ADX", false).commit();
        banner.updateHistoryBannerId();
        // Only the history banner's screen flag changed, so only its id turns to ABC.
        assertEquals("ABC", banner.historyBannerId);
        // IS_ADX off: the SDK-wide ids fall to "ABC"; the app-open id has its own APP_OPEN_ADX.
        prefs.edit().putBoolean("IS_ADX", false).commit();
        interstitial.updateInterstitialId();
        appOpen.refreshAdId();
        assertEquals("ABC", InterstitialAdManager.interstitialId);
        assertEquals("ABC", new AdPreferences().getNativeId(app));
        assertEquals(app.getString(R.string.APP_OPEN_ID), appOpen.getAdId());
        // NO_ADS: everything off.
        prefs.edit().putBoolean("NO_ADS", true).putBoolean("IS_ADX", true).commit();
        // IS_ADX was set back to true in the same edit, so these ABC values come from NO_ADS
        // alone.
        interstitial.updateInterstitialId();
        appOpen.refreshAdId();
        assertEquals("ABC", InterstitialAdManager.interstitialId);
        assertEquals("ABC", appOpen.getAdId());
    }

    @Test
    public void userActionCounterCountsDownThenRefillsFromSubCount() {
        AdPreferences adPreferences = new AdPreferences();
        prefs.edit().putInt("USER_ACTION_COUNT", 1).putInt("SUB_COUNT", 3).commit();
        // With USER_ACTION_COUNT at 1 and SUB_COUNT at 3, the first decrement gives 0, and the
        // next one, at 0, refills to 3 instead of going negative.
        adPreferences.decrementUserActionCount(app);
        assertEquals(0, adPreferences.getUserActionCount(app));
        adPreferences.decrementUserActionCount(app);
        assertEquals(3, adPreferences.getUserActionCount(app));
        prefs.edit().remove("SUB_COUNT").putInt("USER_ACTION_COUNT", 0).commit();
        // With SUB_COUNT removed, a decrement at 0 is expected to give 2.
        adPreferences.decrementUserActionCount(app);
        assertEquals(2, adPreferences.getUserActionCount(app));
    }
}
