/*
 * Both overrides of a1.j_2 clear InterstitialAdManager.interstitialLoaded, start a new
 * interstitial load through the main activity's GG_ads_manager and open Rev_SettingActivity for a
 * result. The second override also calls updateInterstitialId first. The activity is reached
 * through the public mainActivity field of the SettingClickListener passed in.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.ads.InterstitialAdManager;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.data.Rev_SettingActivity;

public class SettingAdListener extends a1.j_2 {
    private final SettingClickListener clickListener;

    public SettingAdListener(final SettingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a() {
        InterstitialAdManager.interstitialLoaded = false;
        clickListener.mainActivity.GG_ads_manager.loadInterstitial(clickListener.mainActivity.getApplicationContext());
        // Code 103 is shared with the history screen, so a result carrying searchWithOptionFlag
        // restarts the search in Reverse_MainActivity.onActivityResult.
        clickListener.mainActivity.startActivityForResult(new Intent(clickListener.mainActivity.getApplicationContext(), Rev_SettingActivity.class), 103);
    }

    @Override
    public void b(@NonNull com.google.android.gms.ads.a_2 adError) {
        // The ad id is rotated and a new load starts; the settings open as asked.
        InterstitialAdManager.interstitialLoaded = false;
        clickListener.mainActivity.GG_ads_manager.updateInterstitialId();
        clickListener.mainActivity.GG_ads_manager.loadInterstitial(clickListener.mainActivity.getApplicationContext());
        clickListener.mainActivity.startActivityForResult(new Intent(clickListener.mainActivity.getApplicationContext(), Rev_SettingActivity.class), 103);
    }
}
