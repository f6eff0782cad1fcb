// Stand-in for the Google Mobile Ads SDK's NativeAd implementation (c: the icon image).
package app.media;

import android.graphics.drawable.Drawable;

public abstract class rn extends o1.b_2 {
    public Image c;

    public static class Image {
        public Drawable b;
    }
}
