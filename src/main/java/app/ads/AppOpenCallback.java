package app.ads;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.manager.ad_class.AppOpenManager;

// Full-screen content callback of the app-open ad. It forwards the show-time
// events back to the manager that owns the ad-presentation state.
public class AppOpenCallback extends a1.j_2 {
    /**
     * Kept per instance because a() clears this manager's ad, while the showing flag is static and
     * shared.
     */
    public final AppOpenManager manager;

    public AppOpenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    // Shown fullscreen content.
    @Override
    public void c() {
        AppOpenManager.isShowingAd = true;
    }

    // Dismissed fullscreen content.
    @Override
    public void a() {
        // The ad is single-use: drop the reference, clear the flag,
        // then load the next ad.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    // Failed to show fullscreen content.
    @Override
    public void b(com.google.android.gms.ads.a_2 adError) { }
}
