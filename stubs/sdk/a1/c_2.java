// Stand-in for the Google Mobile Ads SDK class AdLoader.
package a1;

import android.content.Context;

import com.google.android.gms.internal.ads.p8;

import app.media.of;
import app.media.te;

public class c_2 {
    public final p8 loader;

    public c_2(Context context, p8 loader, te converter) {
        this.loader = loader;
    }

    public void a(of request) {
        loader.a();
    }
}
