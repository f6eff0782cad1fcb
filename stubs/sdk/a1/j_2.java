// Stand-in for the Google Mobile Ads SDK class FullScreenContentCallback.
package a1;

public abstract class j_2 {
    // dismissed
    public void a() { }

    // failed to show
    public void b(com.google.android.gms.ads.a_2 adError) { }

    // shown
    public void c() { }
}
