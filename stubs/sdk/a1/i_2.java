// Stand-in for the Google Mobile Ads SDK class BaseAdView: a banner that is never filled.
package a1;

import android.content.Context;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
    public String adUnitId;
    public a_2 adListener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f_2 adSize) { }

    public void setAdListener(a_2 adListener) {
        this.adListener = adListener;
    }

    // loadAd: the listener set by the time the failure arrives is told.
    public void b(d_2 adRequest) {
        com.google.android.gms.ads.d_2.noFill(adUnitId, error -> {
            if (adListener != null) {
                adListener.c(error);
            }
        });
    }

    // destroy
    public void a() { }
}
