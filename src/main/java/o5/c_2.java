package o5;

import java.io.Serializable;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class c_2 {
    public static final a_2 h = new a_2(null);
    public static final kotlin.random.Random b = PlatformImplementationsKt.IMPLEMENTATIONS.defaultPlatformRandom();

    public abstract int a();

    /** Serializable instance that delegates to the platform instance. */
    public static final class a_2 extends c_2 implements Serializable {
        public a_2(DefaultConstructorMarker marker) {
        }

        @Override
        public int a() {
            return c_2.b.nextInt();
        }
    }
}
