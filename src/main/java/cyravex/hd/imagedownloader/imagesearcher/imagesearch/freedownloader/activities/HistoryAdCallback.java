/*
 * Both overrides clear the static InterstitialAdManager.interstitialLoaded flag and have the
 * owning Pocket_Scroll's interstitialHelper load a new interstitial. Each then starts
 * HistoryActivity for a result under HISTORY_REQUEST_CODE, so history opens whichever of the two
 * runs.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import a1.j_2;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.ads.InterstitialAdManager;

public class HistoryAdCallback extends j_2 {
    /**
     * Used only to reach the activity: the helper, the context and the request code all come
     * through clickListener.pocketScroll.
     */
    public final HistoryClickListener clickListener;

    public HistoryAdCallback(HistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clears the shared loaded flag, switches the interstitial id and loads a new one, then opens
     * history as asked.
     */
    @Override
    public void b(@NonNull com.google.android.gms.ads.a_2 adError) {
        InterstitialAdManager.interstitialLoaded = false;
        clickListener.pocketScroll.interstitialHelper.updateInterstitialId();
        clickListener.pocketScroll.interstitialHelper.loadInterstitial(clickListener.pocketScroll.getApplicationContext());
        clickListener.pocketScroll.startActivityForResult(new Intent(clickListener.pocketScroll.getApplicationContext(), HistoryActivity.class), clickListener.pocketScroll.HISTORY_REQUEST_CODE);
    }

    /**
     * Same steps as b except that updateInterstitialId is not called, so the next load keeps the
     * current id.
     */
    @Override
    public void a() {
        InterstitialAdManager.interstitialLoaded = false;
        clickListener.pocketScroll.interstitialHelper.loadInterstitial(clickListener.pocketScroll.getApplicationContext());
        clickListener.pocketScroll.startActivityForResult(new Intent(clickListener.pocketScroll.getApplicationContext(), HistoryActivity.class), clickListener.pocketScroll.HISTORY_REQUEST_CODE);
    }
}
