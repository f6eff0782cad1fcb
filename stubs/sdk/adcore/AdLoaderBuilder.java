// Stand-in for the Google Mobile Ads SDK class AdLoader (a1.c_2 under another name).
package adcore;

import android.content.Context;

import com.google.android.gms.internal.ads.p8;

public class AdLoaderBuilder extends a1.c_2 {
    public AdLoaderBuilder(Context context, p8 loader, app.media.te converter) {
        super(context, loader, converter);
    }

    public void loadAd(app.media.of request) {
        a(request);
    }
}
