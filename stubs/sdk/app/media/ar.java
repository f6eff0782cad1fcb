// Stand-in for the Google Mobile Ads SDK's main-thread handler.
package app.media;

import android.os.Handler;
import android.os.Looper;

public class ar {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
