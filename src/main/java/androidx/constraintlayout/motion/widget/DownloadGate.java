package androidx.constraintlayout.motion.widget;

import android.content.Intent;

import app.ads.InterstitialAdManager;
import app.ads.support.AdDataUtils;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.DownloadAdCallback;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.RevImageDetailActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.services.ImageDownloadService;

import model.ImageItem;

/**
 * The app's download gate (kept in this package by the obfuscator): posted by
 * RevImageDetailActivity once the user-action count is used up, it shows the loaded interstitial,
 * whose DownloadAdCallback queues the download, or queues the download at once when no ad is loaded.
 */
public class DownloadGate implements Runnable {
    public final RevImageDetailActivity activity;
    public final ImageItem item;

    public DownloadGate(RevImageDetailActivity activity, ImageItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.interstitialLoaded) {
            InterstitialAdManager.interstitialAd.b(new DownloadAdCallback(activity, item));
            InterstitialAdManager.interstitialAd.d(activity);
            return;
        }
        long id = AdDataUtils.insertTask(activity.getApplicationContext(), item);
        Intent intent = new Intent(activity.getApplicationContext(), ImageDownloadService.class);
        intent.putExtra(ImageDownloadService.TASK_ID_EXTRA, id);
        intent.putExtra(ImageDownloadService.QUERY_EXTRA, SearchOptions2.getQuery(activity.getApplicationContext()));
        activity.startService(intent);
    }
}
