/*
 * Both overrides of a1.j_2 clear the shared static InterstitialAdManager.interstitialLoaded flag,
 * start a new interstitial load through the main activity's GG_ads_manager and then open
 * HistoryActivity for a result. The second override also calls updateInterstitialId before
 * loading. The activity is reached only through the public mainActivity field of the
 * HistoryClickListener given to the constructor.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.ads.InterstitialAdManager;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.HistoryActivity;

public class HistoryAdListener extends a1.j_2 {
    private final HistoryClickListener clickListener;

    public HistoryAdListener(final HistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a() {
        // With this flag false, Reverse_MainActivity.openDetail skips its interstitial branch and
        // opens the detail screen directly.
        InterstitialAdManager.interstitialLoaded = false;
        clickListener.mainActivity.GG_ads_manager.loadInterstitial(clickListener.mainActivity.getApplicationContext());
        clickListener.mainActivity.startActivityForResult(new Intent(clickListener.mainActivity.getApplicationContext(), HistoryActivity.class), 103);
    }

    @Override
    public void b(@NonNull com.google.android.gms.ads.a_2 adError) {
        // The ad id is rotated and a new load starts; history opens as asked.
        InterstitialAdManager.interstitialLoaded = false;
        clickListener.mainActivity.GG_ads_manager.updateInterstitialId();
        clickListener.mainActivity.GG_ads_manager.loadInterstitial(clickListener.mainActivity.getApplicationContext());
        clickListener.mainActivity.startActivityForResult(new Intent(clickListener.mainActivity.getApplicationContext(), HistoryActivity.class), 103);
    }
}
