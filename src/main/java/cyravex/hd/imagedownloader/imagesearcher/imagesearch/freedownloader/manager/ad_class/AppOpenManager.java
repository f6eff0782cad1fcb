package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.manager.ad_class;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AppOpenCallback;
import app.ads.AppOpenHolder;

/**
 * App-open ad of the whole app. It registers itself on the Application, loads an ad at start and,
 * when the app comes back to the foreground, shows the loaded one; AppOpenCallback loads the next.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public static boolean isShowingAd = false;
    public k1.a_2 appOpenAd;
    public final Application application;
    // Started and not yet stopped activities; 0 means the app is in the background.
    public int startedActivities = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public void loadAd() {
        // Same unit id as the splash's app-open ad; "ABC" means off.
        AppOpenHolder adIds = new AppOpenHolder(application, null);
        adIds.refreshAdId();
        if (adIds.getAdId().equals("ABC")) {
            return;
        }
        AppOpenAd.a(application, adIds.getAdId(), new a1.d_2(new a1.d_2.a_2()), new k1.b_2() {
            @Override
            public void b(@NonNull Object ad) {
                appOpenAd = (k1.a_2) ad;
                appOpenAd.b(new AppOpenCallback(AppOpenManager.this));
            }

            @Override
            public void a(@NonNull com.google.android.gms.ads.d_2 loadAdError) {
                appOpenAd = null;
            }
        });
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (startedActivities++ == 0 && !isShowingAd && appOpenAd != null) {
            appOpenAd.d(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(@NonNull Activity activity) { }

    @Override
    public void onActivityPaused(@NonNull Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) { }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) { }
}
