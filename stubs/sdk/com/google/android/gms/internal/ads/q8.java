// Stand-in for the Google Mobile Ads SDK's ad-loader state: the unit id and the ad listener of one loader.
package com.google.android.gms.internal.ads;

import app.media.le;

public class q8 {
    public String adUnitId;
    public le adListener;
}
