// Stand-in for the Google Mobile Ads SDK class AdLoadCallback (the full-screen ads' load callback).
package k1;

public abstract class b_2 {
    // onAdFailedToLoad
    public void a(com.google.android.gms.ads.d_2 loadAdError) { }

    // onAdLoaded
    public void b(Object ad) { }
}
