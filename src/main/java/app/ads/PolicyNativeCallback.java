package app.ads;

// No-op video lifecycle callback of the policy-screen native ad.
public class PolicyNativeCallback extends a1.n_2.a_2 {

    /**
     * The loader is accepted but not stored, so this callback keeps no reference to it.
     */
    public PolicyNativeCallback(PolicyNativeLoader loader) {
    }

    @Override
    public void a() { }
}
