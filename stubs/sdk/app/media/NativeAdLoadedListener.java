// Stand-in for the Google Mobile Ads SDK's OnNativeAdLoadedListener wrapper (sn under another name).
package app.media;

public class NativeAdLoadedListener extends sn {
    public NativeAdLoadedListener(o1.b_2.c_2 listener) {
        super(listener);
    }
}
