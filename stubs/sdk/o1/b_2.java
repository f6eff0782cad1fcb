// Stand-in for the Google Mobile Ads SDK class NativeAd and its OnNativeAdLoadedListener.
package o1;

public abstract class b_2 {
    // destroy
    public abstract void a();

    // getAdvertiser, getBody, getCallToAction, getHeadline
    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    // getMediaContent
    public abstract admodel.AdMediaContent f();

    // getPrice, getStarRating, getStore
    public abstract String g();

    public abstract Double h();

    public abstract String i();

    public interface c_2 {
        void a(b_2 nativeAd);
    }
}
