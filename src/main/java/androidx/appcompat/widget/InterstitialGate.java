/*
 * Defers one ad-gated action as a Runnable. Each constructor records a type code from 0 to 4 with
 * its target, and run switches on that code to cast the target back and act on it. When adReady
 * finds the shared InterstitialAdManager flag set and its ad present, run passes the ad a callback
 * built around the target and then the screen's activity. Otherwise cases 0, 1, 3 and 4 start the
 * History or settings screen for a result straight away, while type 2 does nothing more.
 */
package androidx.appcompat.widget;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.ads.InterstitialAdManager;
import app.download.ImageDownloadTask;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.HistoryActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.HistoryAdCallback;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.HistoryClickListener;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Pocket_Scroll;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.SearchSetting;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.SettingAdCallback;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.SettingClickListener;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.HistoryAdListener;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SettingAdListener;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.data.Rev_SettingActivity;

/**
 * The app's interstitial gate, posted by its callers: it shows the loaded interstitial with the
 * caller's callback, which goes on to what the user asked for; with no ad loaded it goes there at
 * once. Each constructor pairs the target with its type, so the cast in run always matches.
 */
public final class InterstitialGate implements Runnable {
    /**
     * Set only by the constructors: 0 is the activities package's HistoryClickListener, 1 its
     * SettingClickListener, 2 an ImageDownloadTask, and 3 and 4 the imagesearch package's
     * HistoryClickListener and SettingClickListener.
     */
    public final int type;
    /**
     * Typed as Object so that one field can hold any of the five targets; run casts it according
     * to type.
     */
    public final Object target;

    public InterstitialGate(HistoryClickListener historyClickListener) {
        this.type = 0;
        this.target = historyClickListener;
    }

    public InterstitialGate(SettingClickListener settingClickListener) {
        this.type = 1;
        this.target = settingClickListener;
    }

    public InterstitialGate(ImageDownloadTask imageDownloadTask) {
        this.type = 2;
        this.target = imageDownloadTask;
    }

    /**
     * Two listener classes share each simple name in different packages, hence the fully qualified
     * parameter types for types 3 and 4.
     */
    public InterstitialGate(cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.HistoryClickListener historyClickListener) {
        this.type = 3;
        this.target = historyClickListener;
    }

    public InterstitialGate(cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SettingClickListener settingClickListener) {
        this.type = 4;
        this.target = settingClickListener;
    }

    /**
     * Checks both static fields, because run calls into interstitialAd right after this, and the
     * flag is kept apart from the reference.
     */
    private static boolean adReady() {
        return InterstitialAdManager.interstitialLoaded && InterstitialAdManager.interstitialAd != null;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                HistoryClickListener listener = (HistoryClickListener) target;
                if (adReady()) {
                    // b gets the callback wrapping the listener before d gets the listener's
                    // pocketScroll. Every ad branch keeps this same order.
                    InterstitialAdManager.interstitialAd.b(new HistoryAdCallback(listener));
                    InterstitialAdManager.interstitialAd.d(listener.pocketScroll);
                } else {
                    // With no ad, Pocket_Scroll opens HistoryActivity directly under
                    // HISTORY_REQUEST_CODE, so its result can be told apart from the settings
                    // result.
                    listener.pocketScroll.startActivityForResult(new Intent(listener.pocketScroll.getApplicationContext(), HistoryActivity.class), Pocket_Scroll.HISTORY_REQUEST_CODE);
                }
                return;
            }
            case 1: {
                SettingClickListener listener = (SettingClickListener) target;
                if (adReady()) {
                    InterstitialAdManager.interstitialAd.b(new SettingAdCallback(listener));
                    InterstitialAdManager.interstitialAd.d(listener.pocketScroll);
                } else {
                    // Same fallback for settings: SearchSetting starts under
                    // SETTINGS_REQUEST_CODE.
                    listener.pocketScroll.startActivityForResult(new Intent(listener.pocketScroll.getApplicationContext(), SearchSetting.class), Pocket_Scroll.SETTINGS_REQUEST_CODE);
                }
                return;
            }
            case 3: {
                cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.HistoryClickListener listener = (cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.HistoryClickListener) target;
                if (adReady()) {
                    InterstitialAdManager.interstitialAd.b(new HistoryAdListener(listener));
                    InterstitialAdManager.interstitialAd.d(listener.mainActivity);
                } else {
                    // Cases 3 and 4 launch from listener.mainActivity and both use request code
                    // 103, so that activity's History and Rev_SettingActivity results share one
                    // code.
                    listener.mainActivity.startActivityForResult(new Intent(listener.mainActivity.getApplicationContext(), HistoryActivity.class), 103);
                }
                return;
            }
            case 4: {
                cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SettingClickListener listener = (cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SettingClickListener) target;
                if (adReady()) {
                    InterstitialAdManager.interstitialAd.b(new SettingAdListener(listener));
                    InterstitialAdManager.interstitialAd.d(listener.mainActivity);
                } else {
                    listener.mainActivity.startActivityForResult(new Intent(listener.mainActivity.getApplicationContext(), Rev_SettingActivity.class), 103);
                }
                return;
            }
            // Reached only by type 2, the one code the constructors set that has no case of its
            // own.
            default: {
                // After a save: the image is already stored, so only the ad is left to show.
                final ImageDownloadTask task = (ImageDownloadTask) target;
                // Unlike the other cases there is no else here: with no ad ready, run simply
                // returns.
                if (adReady()) {
                    InterstitialAdManager.interstitialAd.b(new a1.j_2() {
                        @Override
                        public void a() {
                            // Clearing the static flag first makes adReady false in every gate
                            // until a new load sets it again. A fresh load then starts with the
                            // task's application context.
                            InterstitialAdManager.interstitialLoaded = false;
                            task.interstitialAdManager.loadInterstitial(task.activity.getApplicationContext());
                        }

                        @Override
                        public void b(@NonNull com.google.android.gms.ads.a_2 adError) {
                            // Same reset, but the unit id is refreshed through
                            // updateInterstitialId before loading again. The adError parameter is
                            // not read.
                            InterstitialAdManager.interstitialLoaded = false;
                            task.interstitialAdManager.updateInterstitialId();
                            task.interstitialAdManager.loadInterstitial(task.activity.getApplicationContext());
                        }
                    });
                    InterstitialAdManager.interstitialAd.d(task.activity);
                }
            }
        }
    }
}
