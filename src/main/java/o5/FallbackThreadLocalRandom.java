/*
 * Gives each thread its own java.util.Random, made on that thread's first getImpl call, so threads
 * never share one generator's state.
 */
package o5;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class FallbackThreadLocalRandom extends kotlin.random.AbstractPlatformRandom {
    public final ThreadLocal<Random> implStorage = ThreadLocal.withInitial(Random::new);

    @Override
    public Random getImpl() {
        Object obj = this.implStorage.get();
        Intrinsics.checkNotNullExpressionValue(obj, "implStorage.get()");
        return (Random) obj;
    }
}
