package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.appopen.AppOpenAd;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

/**
 * App-open ad of the splash screen. refreshAdId picks the unit id from the prefs ("ABC" when off),
 * loadAd requests it and AppOpenLoadCallback keeps the loaded ad for showAd.
 */
public class AppOpenHolder {
    public Context context;
    public Activity activity;
    public AdPreferences config;
    public @NonNull String adId = "ABC";
    public k1.a_2 appOpenAd;

    public AppOpenHolder(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.config = new AdPreferences();
    }

    public void refreshAdId() {
        // Needs ads enabled plus IS_APP_OPEN and APP_OPEN_ADX; APP_OPEN_ID falls back to the string.
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_version_code", 0);
        if (config.areAdsEnabled(context) & sharedPreferences.getBoolean("IS_APP_OPEN", false)
                && sharedPreferences.getBoolean("APP_OPEN_ADX", false)) {
            adId = sharedPreferences.getString("APP_OPEN_ID", context.getResources().getString(R.string.APP_OPEN_ID));
        } else {
            adId = "ABC";
        }
    }

    public @NonNull String getAdId() {
        return adId;
    }

    public void loadAd(@NonNull Activity activity, @NonNull Context context) {
        AppOpenAd.a(context, adId, new a1.d_2(new a1.d_2.a_2()), new AppOpenLoadCallback(this));
    }

    // Shows the loaded ad over the activity given at construction; without one nothing happens.
    public void showAd(@NonNull Context context) {
        if (appOpenAd != null) {
            appOpenAd.d(activity);
        }
    }
}
