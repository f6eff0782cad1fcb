// Stand-in for the Google Mobile Ads SDK class AdView.
package a1;

import android.content.Context;

public class h_2 extends i_2 {
    public h_2(Context context) {
        super(context);
    }
}
