/*
 * Holds a context and a new AdPreferences; nothing in this class changes policyNativeId from "ABC"
 * or sets nativeAd.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public class PolicyNativeLoader {
    public Context context;
    public AdPreferences config;
    public @NonNull String policyNativeId = "ABC";
    public o1.b_2 nativeAd;

    public PolicyNativeLoader(Context context, Activity activity) {
        this.context = context;
        this.config = new AdPreferences();

    }

}
