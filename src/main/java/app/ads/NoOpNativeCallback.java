package app.ads;

// No-op video lifecycle callback of a native ad.
public class NoOpNativeCallback extends a1.n_2.a_2 {

    /**
     * The slot is accepted but not stored, so this callback keeps no reference to it.
     */
    public NoOpNativeCallback(AdSlotBase slot) {
    }

    @Override
    public void a() { }
}
