package o5;

import java.io.Serializable;

import x1.f0_2;

public abstract class c_2 {
    public static final a_2 h = new a_2(null);
    public static final c_2 b = h5.b_2.a.b();

    public abstract int a();

    /** Serializable instance that delegates to the platform instance. */
    public static final class a_2 extends c_2 implements Serializable {
        public a_2(f0_2 marker) {
        }

        @Override
        public int a() {
            return c_2.b.a();
        }
    }
}
