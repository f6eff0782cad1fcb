// Stand-in for the Google Mobile Ads SDK's ad-loader builder (IAdLoaderBuilder).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import app.media.le;
import app.media.si;
import app.media.sn;

public class a7 {
    public final q8 state = new q8();

    // forNativeAd: never called back, as no ad is filled
    public void F1(sn listener) throws RemoteException { }

    // withNativeAdOptions
    public void s1(si options) throws RemoteException { }

    // withAdListener
    public void T3(le adListener) throws RemoteException {
        state.adListener = adListener;
    }

    // build
    public p8 a() throws RemoteException {
        return new p8(state);
    }
}
