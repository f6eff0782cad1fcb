// Stand-in for the Google Mobile Ads SDK class InterstitialAd: loads are never filled.
package k1;

import android.app.Activity;
import android.content.Context;

public abstract class a_2 {
    // load
    public static void a(Context context, String adUnitId, a1.d_2 adRequest, b_2 callback) {
        com.google.android.gms.ads.d_2.noFill(adUnitId, callback::a);
    }

    // setFullScreenContentCallback
    public void b(a1.j_2 callback) { }

    // show
    public void d(Activity activity) { }
}
