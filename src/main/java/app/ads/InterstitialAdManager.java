/*
 * Picks the interstitial unit id from preferences and starts a load whose result
 * InterstitialLoadCallback stores in the static fields below. Because those fields are static, all
 * instances share them.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Holds the interstitial unit id and the loaded ad; updateInterstitialId reads context and config.
 */
public class InterstitialAdManager {
    public Context context;
    public AdPreferences config;
    /**
     * Stays "ABC" until updateInterstitialId runs; loadInterstitial reads this static, so the
     * update must come first.
     */
    public @NonNull static String interstitialId = "ABC";
    public static k1.a_2 interstitialAd;
    public static boolean interstitialLoaded = false;

    public InterstitialAdManager(Context context) {
        this.context = context;
        this.config = new AdPreferences();
    }

    public void updateInterstitialId() {
        // Needs NO_ADS off and IS_ADX on; getInterstitialId checks IS_ADX again before returning
        // the stored or resource id.
        if (config.areAdsEnabled(context) & config.isAdxEnabled(context)) {
            interstitialId = config.getInterstitialId(context);
        } else {
            interstitialId = "ABC";
        }
    }
    public void loadInterstitial(@NonNull Context context) {
        try {
            a1.d_2.a_2 builder = new a1.d_2.a_2();
            a1.d_2 adRequest = new a1.d_2(builder);
            k1.a_2.a(context, interstitialId, adRequest,
                    new InterstitialLoadCallback(this));
        } catch (Exception exception) {
        }
    }
}
