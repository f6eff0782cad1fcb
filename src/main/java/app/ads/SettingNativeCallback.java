package app.ads;

// No-op video lifecycle callback of the setting-screen native ad.
public class SettingNativeCallback extends a1.n_2.a_2 {

    /**
     * The loader is accepted but not stored, so this callback keeps no reference to it.
     */
    public SettingNativeCallback(SettingNativeLoader loader) {
    }

    @Override
    public void a() { }
}
