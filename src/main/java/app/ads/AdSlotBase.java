/*
 * Bundles the context, a new AdPreferences, a unit id that starts as "ABC" and a nativeAd slot;
 * the activity argument is not kept.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public class AdSlotBase {
    public o1.b_2 nativeAd;
    public @NonNull String adUnitId = "ABC";
    public Context context;
    public AdPreferences config;
    public AdSlotBase(Context context, Activity activity) {
        this.context = context;
        this.config = new AdPreferences();
    }




}
