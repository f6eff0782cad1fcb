package app.ads;

import androidx.annotation.NonNull;

// Load callback of the interstitial ad; it stores the request outcome in the
// static state of InterstitialAdManager.
public class InterstitialLoadCallback extends k1.b_2 {
    /**
     * Results are written to static fields, so every InterstitialAdManager instance sees the last
     * outcome.
     */
    public final InterstitialAdManager owner;

    public InterstitialLoadCallback(InterstitialAdManager owner) {
        this.owner = owner;
    }

    // Success: cache the loaded interstitial and mark readiness.
    @Override
    public void b(@NonNull Object ad) {
        // The cast expects a k1.a_2, and any other type throws ClassCastException before the flag
        // is set.
        InterstitialAdManager.interstitialAd = (k1.a_2) ad;
        InterstitialAdManager.interstitialLoaded = true;
    }

    // Failure: discard any stale instance and clear the readiness flag.
    @Override
    public void a(@NonNull com.google.android.gms.ads.d_2 loadAdError) {
        InterstitialAdManager.interstitialAd = null;
        InterstitialAdManager.interstitialLoaded = false;
    }
}
