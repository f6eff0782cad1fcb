// Stand-in for the Google Mobile Ads SDK's wrapper of an OnNativeAdLoadedListener (never called: no fill).
package app.media;

public class sn {
    public sn(o1.b_2.c_2 listener) { }
}
