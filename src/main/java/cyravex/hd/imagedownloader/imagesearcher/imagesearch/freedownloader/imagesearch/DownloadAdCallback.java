/*
 * Links interstitial events to the image download for one item. On dismissal it clears the shared
 * loaded flag, requests the next interstitial, inserts a download task and starts
 * ImageDownloadService with the task id and the current search query. On a show failure it
 * refreshes the interstitial id, reloads, and hands the download to DownloadGate.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

import adcore.AdDisplayCallback;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.services.ImageDownloadService;

import app.ads.support.AdDataUtils;

import app.ads.InterstitialAdManager;

import app.search2.StorageFileUtils;

import model.ImageItem;

/**
 * Interstitial callback tied to one item. That item's download is queued once the ad is
 * dismissed, or when it fails to show.
 */
public class DownloadAdCallback extends AdDisplayCallback {
    public final RevImageDetailActivity activity;
    public final ImageItem item;

    public DownloadAdCallback(RevImageDetailActivity activity, ImageItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onDismissed() {
        // The shared flag is cleared before a new interstitial is requested, so it no longer
        // reports the dismissed ad as ready.
        InterstitialAdManager.interstitialLoaded = false;
        activity.interstitialManager.loadInterstitial(activity.getApplicationContext());
        // The task is inserted before the intent is built because its returned id is what the
        // service receives in TASK_ID_EXTRA.
        long id = AdDataUtils.insertTask(activity.getApplicationContext(), item);

        Context context = activity.getApplicationContext();

        StorageFileUtils.isSaveToExternalStorage(activity.getApplicationContext());

        Intent intent = new Intent(context, ImageDownloadService.class);
        intent.putExtra(ImageDownloadService.TASK_ID_EXTRA, id);




        intent.putExtra(ImageDownloadService.QUERY_EXTRA, SearchOptions2.getQuery(activity.getApplicationContext()));
        activity.startService(intent);
    }

    @Override
    public void onShowFailed(@NonNull com.google.android.gms.ads.a_2 error) {
        // Unlike onDismissed, the interstitial id is refreshed before reloading, and the download
        // is not started here but left to DownloadGate.
        activity.interstitialManager.updateInterstitialId();

        activity.interstitialManager.loadInterstitial(activity.getApplicationContext());

        InterstitialAdManager.interstitialLoaded = false;
        new androidx.constraintlayout.motion.widget.DownloadGate(activity, item).run();
    }
}
