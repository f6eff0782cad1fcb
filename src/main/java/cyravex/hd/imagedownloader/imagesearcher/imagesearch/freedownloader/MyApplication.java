/*
 * Sets up the process once when the application starts. It registers the image loader singleton,
 * creates the three notification channels that ToastNotifier uses by id, and starts the ads setup
 * under a lock. Finally it creates AppOpenManager. attachBaseContext runs before onCreate and
 * installs multidex first.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.internal.ads.lb;
import com.google.android.gms.internal.ads.pf;
import com.squareup.picasso.PicassoUtils;

import g1.b_2;
import g1.c_2;

import app.media.ar;
import app.media.gf;
import app.media.mg;
import app.media.rf;
import app.media.sf;
import app.media.sg;
import app.media.sm;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.manager.ad_class.AppOpenManager;

import app.ads.support.j_2;
import app.ads.support.s0_2;

import java.util.Objects;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Called right after super.onCreate, so the shared instance exists before any later setup
        // in this method.
        PicassoUtils.setSingletonInstance(this);
        // Notification channels exist only on Android O and later. Creating a channel whose id
        // already exists does not change its importance. Editing an importance level here
        // therefore affects only new installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("channel_1", getString(R.string.menu_download), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setLightColor(Color.GREEN);
            // VISIBILITY_PRIVATE hides the notification content on a secure lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(mChannel);
            NotificationChannel mChannel2 = new NotificationChannel("channel_2", getString(R.string.notification_name_normal_message), NotificationManager.IMPORTANCE_LOW);
            mChannel2.setLightColor(Color.BLUE);
            mChannel2.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(mChannel2);
            NotificationChannel mChannel3 = new NotificationChannel("channel_3", getString(R.string.notification_name_error_message), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel3.setLightColor(Color.RED);
            mChannel3.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(mChannel3);
        }

        c_2 listener = new c_2() {
            @Override
            public void a(b_2 status) {

            }
        };
        // Mobile Ads SDK initialization
        final sf settingManager = sf.b();
        // Holds the lock on settingManager.b while it picks one of three paths from the flags d
        // and e. If d is set, it only adds the listener to list a. If e is set, it calls a().
        // Otherwise it runs the full setup.
        synchronized (settingManager.b) {
            if (settingManager.d) {
                sf.b().a.add(listener);
            } else if (settingManager.e) {
                settingManager.a();
            } else {
                // d is set before the try block, so even when a RemoteException stops the setup, a
                // later pass takes the add-listener path and does not run the setup again.
                settingManager.d = true;
                sf.b().a.add(listener);
                try {
                    // Creates the static sm.b instance on first use only, then reuses it.
                    if (sm.b == null) {
                        sm.b = new sm();
                    }
                    sm.b.a(this, null);
                    settingManager.d(this);
                    settingManager.c.j1(new rf(settingManager));
                    settingManager.c.x3(new lb());
                    settingManager.c.i();
                    settingManager.c.I2(null, new e2.b_2<>(null));
                    Objects.requireNonNull(settingManager.f);
                    Objects.requireNonNull(settingManager.f);
                    sg.c(this);

                    final mg<Boolean> flag = sg.n3;
                    // When the flag lookup returns false and c() does not end in "0", the code
                    // logs a message and posts a j_2 task to ar.b.
                    if (!gf.d.c.a(flag).booleanValue() && !settingManager.c().endsWith("0")) {
                        s0_2.g("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.g = new pf(settingManager);
                        ar.b.post(new j_2(settingManager, listener));
                    }
                } catch (final RemoteException e) {
                    s0_2.k("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        // The new instance is not stored in this method.
        new AppOpenManager(this);
        // The static isShowingAd flag is reset after the constructor runs, so the flag starts as
        // false whatever the constructor set.
        AppOpenManager.isShowingAd = false;
    }

    @Override
    public void attachBaseContext(Context context) {
        // Makes classes in secondary dex files loadable on runtimes without built-in multidex
        // support.
        MultiDex.install(this);
        super.attachBaseContext(context);
    }
}
