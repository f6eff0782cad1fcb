// Stand-in for the Google Mobile Ads SDK's adapter warm-up singleton.
package app.media;

import android.content.Context;

public class sm {
    public static sm b;

    public void a(Context context, String appId) { }
}
