// Stand-in for the Google Mobile Ads SDK's ad loader (IAdLoader): every request ends in "no fill".
package com.google.android.gms.internal.ads;

public class p8 {
    public final q8 state;

    public p8(q8 state) {
        this.state = state;
    }

    // loadAd
    public void a() {
        com.google.android.gms.ads.d_2.noFill(state.adUnitId, error -> {
            if (state.adListener != null) {
                state.adListener.listener.c(error);
            }
        });
    }
}
