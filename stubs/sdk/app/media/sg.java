// Stand-in for the Google Mobile Ads SDK's flag registry.
package app.media;

import android.content.Context;

public class sg {
    // initialization available
    public static final mg<Boolean> n3 = new mg<>(true);

    public static void c(Context context) { }
}
