/*
 * Runs small helpers against the real Kotlin runtime: integer progressions, clamping and PCM chunk
 * building in MathUtils, the class, string, exception and coroutine helpers in KotlinUtilsKt, the
 * random sources in o5, and HandlerDispatcher. Progressions are copied into lists so that a whole
 * sequence can be compared with List.of. The dispatcher test runs on Robolectric's main looper, so
 * a posted block runs only once that looper is idled.
 */
package app.util;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dispatch.HandlerDispatcher;
import app.melreza.KotlinUtilsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntProgression;

/** MathUtils' ranges and chunks, KotlinUtilsKt, o5's Random and HandlerDispatcher on the real Kotlin libraries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KotlinPiecesTest {
    /**
     * Collects every value of the progression in order, so direction, step and emptiness all show
     * up in a single comparison.
     */
    static List<Integer> list(IntProgression progression) {
        List<Integer> out = new ArrayList<>();
        progression.forEach(out::add);
        return out;
    }

    @Test
    public void mathUtils() {
        assertEquals(List.of(5, 4, 3, 2, 1), list(MathUtils.downTo(5, 1)));
        // Stepping a descending progression keeps its first value and its direction: 10, then 10 −
        // 3 = 7, then 4, then 1.
        assertEquals(List.of(10, 7, 4, 1), list(MathUtils.stepBy(MathUtils.downTo(10, 1), 3)));
        // On 1..4 with step 2 the values are 1 and 3, because the next value, 5, would pass the
        // end.
        assertEquals(List.of(1, 3), list(MathUtils.stepBy(new IntProgression(1, 4, 1), 2)));
        // A step of zero is refused with IllegalArgumentException, since Kotlin's step requires a
        // positive value.
        assertThrows(IllegalArgumentException.class, () -> MathUtils.stepBy(MathUtils.downTo(3, 1), 0));
        assertEquals(List.of(1, 2, 3), list(MathUtils.until(1, 4)));
        // until with Int.MIN_VALUE as its end gives the empty range, because end − 1 would
        // overflow.
        assertTrue(MathUtils.until(0, Integer.MIN_VALUE).isEmpty());
        assertEquals(10, MathUtils.coerceIn(15, 0, 10));
        assertEquals(0, MathUtils.coerceIn(-1, 0, 10));
        assertEquals(5, MathUtils.coerceIn(5, 5, 5));
        // A lower bound above the upper bound is refused.
        assertThrows(IllegalArgumentException.class, () -> MathUtils.coerceIn(1, 2, 1));

        byte[] header = new byte[12];
        // Only bytes 10 and 11 of the twelve-byte header are non-zero, and the expected value of
        // the second chunk depends on them.
        header[10] = 0x38;
        header[11] = 0x01;
        List<byte[]> chunks = MathUtils.buildPcmChunks(header);
        // The first chunk is the header array itself, not a copy of it.
        assertSame(header, chunks.get(0));
        // Each of the next chunks holds one long in the platform's native byte order, so it must
        // be read back in that same order.
        assertEquals(6500000L, ByteBuffer.wrap(chunks.get(1)).order(ByteOrder.nativeOrder()).getLong());
        assertEquals(80000000L, ByteBuffer.wrap(chunks.get(2)).order(ByteOrder.nativeOrder()).getLong());
    }

    @Test
    public void kotlinUtils() {
        // The Kotlin class for int maps to the boxed Integer, while a class that is already an
        // object type maps to itself.
        assertEquals(Integer.class, KotlinUtilsKt.getJavaObjectType(Reflection.getOrCreateKotlinClass(int.class)));
        assertEquals(String.class, KotlinUtilsKt.getJavaObjectType(Reflection.getOrCreateKotlinClass(String.class)));
        assertEquals("title", KotlinUtilsKt.trimLowercase("  TITLE "));
        // A null input yields the empty string instead of an exception.
        assertEquals("", KotlinUtilsKt.toLowerCaseEnglish(null));

        Exception main = new Exception("main");
        Exception other = new Exception("other");
        KotlinUtilsKt.addSuppressedException(main, other);
        // Adding an exception to itself is skipped, where Throwable.addSuppressed would throw
        // IllegalArgumentException, so only other ends up suppressed.
        KotlinUtilsKt.addSuppressedException(main, main);
        assertArrayEquals(new Throwable[]{other}, main.getSuppressed());

        Continuation<Object> caller = new Continuation<Object>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object result) { }
        };
        // The block returns without suspending, so its value comes back directly and the caller
        // continuation is never resumed.
        assertEquals("done", KotlinUtilsKt.withCoroutineScope((scope, continuation) -> "done", caller));
    }

    @Test
    public void random() throws Exception {
        int first = o5.RandomSource.Default.nextInt();
        boolean varies = false;
        // At most 21 draws are taken: a constant source would fail, while a random one repeats its
        // first value twenty times only with negligible chance.
        for (int n = 0; n < 20 && !varies; n++) {
            varies = o5.RandomSource.Default.nextInt() != first;
        }
        assertTrue(varies);

        o5.FallbackThreadLocalRandom random = new o5.FallbackThreadLocalRandom();
        assertSame(random.getImpl(), random.getImpl());
        Object[] other = new Object[1];
        // A second thread gets its own instance, which must differ from the one the test thread
        // keeps receiving.
        Thread thread = new Thread(() -> other[0] = random.getImpl());
        thread.start();
        thread.join();
        assertNotSame(random.getImpl(), other[0]);
        int value = random.nextInt(10);
        assertTrue(value >= 0 && value < 10);
    }

    @Test
    public void handlerDispatcher() {
        HandlerDispatcher posting = new HandlerDispatcher(new Handler(Looper.getMainLooper()), "ui", false);
        // Here the posting dispatcher asks for a dispatch, while its immediate variant skips it
        // because the test already runs on the handler's looper thread.
        assertTrue(posting.isDispatchNeeded(EmptyCoroutineContext.INSTANCE));
        assertFalse(posting.getImmediate().isDispatchNeeded(EmptyCoroutineContext.INSTANCE));
        assertEquals("ui", posting.toString());
        assertEquals("ui.immediate", posting.getImmediate().toString());
        assertEquals(posting, posting.immediate);

        boolean[] ran = new boolean[1];
        // dispatch posts the block to the handler, so the block has not run yet; idling the main
        // looper runs it.
        posting.dispatch(EmptyCoroutineContext.INSTANCE, () -> ran[0] = true);
        assertFalse(ran[0]);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }
}
