package app.ads;

// Ad listener of the policy screen; all events are ignored.
public class PolicyAdListener extends a1.a_2 {

    /**
     * The loader is accepted but not stored, so this listener keeps no reference to it.
     */
    public PolicyAdListener(PolicyNativeLoader loader) {
    }

    @Override
    public void c(com.google.android.gms.ads.d_2 loadAdError) { }

    @Override
    public void d() { }
}
