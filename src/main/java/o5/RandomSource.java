/*
 * Base of int random sources. The shared Default instance forwards each nextInt to the platform
 * generator that Kotlin's platform implementations supply once, at class load.
 */
package o5;

import java.io.Serializable;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomSource {
    public static final DefaultRandom Default = new DefaultRandom(null);
    public static final kotlin.random.Random defaultRandom = PlatformImplementationsKt.IMPLEMENTATIONS.defaultPlatformRandom();

    public abstract int nextInt();

    /** Serializable instance that delegates to the platform instance. */
    public static final class DefaultRandom extends RandomSource implements Serializable {
        /**
         * Default passes null here, and the argument is ignored.
         */
        public DefaultRandom(DefaultConstructorMarker marker) {
        }

        @Override
        public int nextInt() {
            return RandomSource.defaultRandom.nextInt();
        }
    }
}
