// Stand-in for the Google Mobile Ads SDK's creator of an ad-loader builder for one unit id.
package com.google.android.gms.internal.ads;

import android.content.Context;

import app.media.ef;

public class j6_2 {
    public final String adUnitId;

    public j6_2(ef client, Context context, String adUnitId, lb adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public a7 d(Context context, boolean remote) {
        a7 builder = new a7();
        builder.state.adUnitId = adUnitId;
        return builder;
    }
}
