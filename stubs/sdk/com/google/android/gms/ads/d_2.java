// Stand-in for the Google Mobile Ads SDK class LoadAdError. No ad is ever filled here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;

public class d_2 extends a_2 {
    /** Logs the request and reports "no fill" for it on the main thread, as every load here ends. */
    public static void noFill(String adUnitId, Consumer<d_2> report) {
        Log.i("Ads", "Ad request for " + adUnitId + ": no fill");
        new Handler(Looper.getMainLooper()).post(() -> report.accept(new d_2()));
    }
}
