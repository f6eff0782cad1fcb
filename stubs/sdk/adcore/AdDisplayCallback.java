// Stand-in for the Google Mobile Ads SDK class FullScreenContentCallback (a1.j_2 under other member names).
package adcore;

public abstract class AdDisplayCallback extends a1.j_2 {
    public void onDismissed() { }

    public void onShowFailed(com.google.android.gms.ads.a_2 error) { }

    @Override
    public final void a() {
        onDismissed();
    }

    @Override
    public final void b(com.google.android.gms.ads.a_2 error) {
        onShowFailed(error);
    }
}
