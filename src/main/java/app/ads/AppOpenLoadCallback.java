package app.ads;

import androidx.annotation.NonNull;

// Load callback of the app-open ad: stores the loaded ad on its holder and
// attaches a full-screen content callback to it.
public class AppOpenLoadCallback extends k1.b_2 {
    public final AppOpenHolder holder;

    public AppOpenLoadCallback(AppOpenHolder holder) {
        this.holder = holder;
    }

    // Fires when the ad loads successfully.
    @Override
    public void b(@NonNull Object ad) {
        // The cast expects a k1.a_2, and any other type throws ClassCastException before the
        // holder is updated.
        k1.a_2 appOpenAd = (k1.a_2) ad;
        holder.appOpenAd = appOpenAd;
        appOpenAd.b(new AppOpenFullScreenCallback(this));
    }

    // Fires when the ad fails to load.
    @Override
    public void a(@NonNull com.google.android.gms.ads.d_2 loadAdError) {
        // A failed load clears the holder, so an ad from an earlier load is not kept.
        holder.appOpenAd = null;
    }
}
