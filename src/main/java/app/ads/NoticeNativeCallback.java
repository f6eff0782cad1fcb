package app.ads;

// No-op video lifecycle callback of the notice-screen native ad.
public class NoticeNativeCallback extends a1.n_2.a_2 {

    /**
     * The loader is accepted but not stored, so this callback keeps no reference to it.
     */
    public NoticeNativeCallback(NoticeNativeLoader loader) {
    }

    @Override
    public void a() { }
}
