/*
 * Reads ad switches, a countdown and unit ids from the SharedPreferences file "app_version_code",
 * opened with mode 0 (MODE_PRIVATE). Each loader class builds its own AdPreferences and asks it
 * whether ads and its slot are on, then which unit id to load. Every call queries the preferences
 * again; no values are kept in fields.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.util.Random;

public class AdPreferences {

    /**
     * Draws from a fresh Random, so the result lies in 0 to bound-1; a bound of zero or less makes
     * nextInt throw IllegalArgumentException.
     */
    public int randomBelow(int bound) { return new Random().nextInt(bound); }
    public boolean areAdsEnabled(@NonNull Context context) {
        // NO_ADS is inverted, so a missing key means ads are on; every other flag below defaults
        // to false, so a missing key means off.
        return !context.getSharedPreferences("app_version_code", 0).getBoolean("NO_ADS", false);
    }
    public boolean isMainActivity(@NonNull Context context) {
        return context.getSharedPreferences("app_version_code", 0).getBoolean("IS_MAIN_ACTIVITY", false);
    }
    public boolean isHistoryBanner(@NonNull Context context) {
        return context.getSharedPreferences("app_version_code", 0).getBoolean("IS_HISTORY_BANNER", false);
    }
    public boolean isDownloadImageBanner(@NonNull Context context) {
        return context.getSharedPreferences("app_version_code", 0).getBoolean("IS_DOWNLOAD_IMAGE_BANNER", false);
    }
    public boolean isSettingNative(@NonNull Context context) {
        return context.getSharedPreferences("app_version_code", 0).getBoolean("IS_SETTING_NATIVE", false);
    }
    public boolean isPolicyNative(@NonNull Context context) {
        return context.getSharedPreferences("app_version_code", 0).getBoolean("IS_POLICY_NATIVE", false);
    }
    public boolean isUserAction(@NonNull Context context) {
        return context.getSharedPreferences("app_version_code", 0).getBoolean("USER_ACTION", false);
    }
    public boolean isAdxEnabled(@NonNull Context context) {
        return context.getSharedPreferences("app_version_code", 0).getBoolean("IS_ADX", false);
    }

    public int getUserActionCount(@NonNull Context context) {
        return context.getSharedPreferences("app_version_code", 0).getInt("USER_ACTION_COUNT", 0);
    }
    // Counts the stored user actions down; once exhausted, resets the count to SUB_COUNT.
    public void decrementUserActionCount(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_version_code", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Example: a stored count of 3 becomes 2. A count of 0 or below is replaced by SUB_COUNT,
        // which is 2 when that key is absent. Starting from defaults, the stored values run 2, 1,
        // 0, 2.
        int count = getUserActionCount(context);
        if (count <= 0) {
            count = sharedPreferences.getInt("SUB_COUNT", 2);
        } else {
            count--;
        }
        editor.putInt("USER_ACTION_COUNT", count);
        editor.apply();
        editor.commit();
    }

    public @NonNull String getNativeId(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_version_code", 0);
        // With IS_ADX on, the stored ADX_NATIVE string is returned, and the R.string resource is
        // used only when that key is missing; with IS_ADX off, the literal "ABC" is returned. The
        // banner and interstitial getters below follow the same shape.
        if (isAdxEnabled(context)) {
            return sharedPreferences.getString("ADX_NATIVE", context.getResources().getString(R.string.ADX_NATIVE));
        } else {
            return "ABC";
        }
    }
    public @NonNull String getBannerId(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_version_code", 0);
        if (isAdxEnabled(context)) {
            return sharedPreferences.getString("ADX_BANNER", context.getResources().getString(R.string.ADX_BANNER));
        } else {
            return "ABC";
        }
    }
    public @NonNull String getInterstitialId(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_version_code", 0);
        if (isAdxEnabled(context)) {
            return sharedPreferences.getString("ADX_INTERSTITIAL", context.getResources().getString(R.string.ADX_INTERSTITIAL));
        } else {
            return "ABC";
        }
    }

}
