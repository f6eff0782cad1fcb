// Stand-in for the Google Mobile Ads SDK class AppOpenAd: loads are never filled.
package com.google.android.gms.ads.appopen;

import android.content.Context;

public abstract class AppOpenAd extends k1.a_2 {
    // load
    public static void a(Context context, String adUnitId, a1.d_2 adRequest, k1.b_2 callback) {
        com.google.android.gms.ads.d_2.noFill(adUnitId, callback::a);
    }
}
