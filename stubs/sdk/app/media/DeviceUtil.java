// Stand-in for the SDK-level constant of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

import android.os.Build;

public final class DeviceUtil {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
