// Stand-in for the Google Mobile Ads SDK class AdListener.
package a1;

public abstract class a_2 {
    public void b() { }

    public void c(com.google.android.gms.ads.d_2 loadAdError) { }

    public void d() { }

    public void e() { }

    public void f() { }

    public void m0() { }
}
