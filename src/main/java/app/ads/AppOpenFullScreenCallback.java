package app.ads;

// Full-screen content callback installed on a freshly loaded app-open ad;
// all events are ignored.
public class AppOpenFullScreenCallback extends a1.j_2 {
    /**
     * Because every event is ignored, this callback updates no flag and starts no reload.
     */
    public AppOpenFullScreenCallback(AppOpenLoadCallback loadCallback) {
    }

    @Override
    public void c() {
    }

    @Override
    public void a() {
    }

    @Override
    public void b(com.google.android.gms.ads.a_2 adError) {
    }
}
