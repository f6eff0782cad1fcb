/*
 * Static helpers: Kotlin range builders, an integer clamp, a continuation wrapper for kotlinx
 * coroutines, API-guarded trace sections, and packing of a header plus two long values into
 * native-order byte arrays.
 */
package app.util;

import android.os.Build;
import android.os.Trace;

import app.media.DeviceUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlinx.coroutines.internal.DispatchedContinuation;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public class MathUtils {
    public static final IntProgression downTo(int from, int to) {
        // Step -1 counts down inclusively: downTo(5, 2) gives 5, 4, 3, 2, and downTo(2, 5) is
        // empty.
        return new IntProgression(from, to, -1);
    }

    public static final IntProgression stepBy(IntProgression progression, int step) {
        if (step > 0) {
            int first = progression.getFirst();
            int last = progression.getLast();
            // Keeps the direction and replaces the step size: stepBy(downTo(10, 0), 3) has step
            // -3, and IntProgression trims the last element to 1, giving 10, 7, 4, 1.
            return new IntProgression(first, last, progression.getStep() > 0 ? step : -step);
        } else {
            throw new IllegalArgumentException("Step must be positive, was: " + step + '.');
        }
    }

    public static final IntRange until(int from, int to) {
        // to - 1 would overflow at Integer.MIN_VALUE, so that case returns the empty range;
        // until(0, 5) is 0..4.
        return to <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(from, to - 1);
    }

    public static List<byte[]> buildPcmChunks(byte[] header) {
        // Needs at least 12 header bytes, and the header array itself is the first chunk; byte 10
        // = 0x38 and byte 11 = 0x01 give 312 samples, stored below as 6,500,000 ns.
        byte high = header[11];
        byte low = header[10];
        List<byte[]> chunks = new ArrayList<>(3);
        chunks.add(header);
        // Bytes 10-11 hold a little-endian sample count at 48 kHz, converted here to nanoseconds.
        chunks.add(toNativeOrderBytes(((high & 0xff) << 8 | low & 0xff) * 1000000000L / 48000L));
        // The third chunk is the fixed value 80,000,000, packed the same way.
        chunks.add(toNativeOrderBytes(80000000L));
        return chunks;
    }

    public static final int coerceIn(int value, int minimum, int maximum) {
        // coerceIn(15, 0, 10) gives 10 and coerceIn(-3, 0, 10) gives 0; a minimum above the
        // maximum throws instead.
        boolean emptyRange = minimum > maximum;
        if (!emptyRange) {
            if (value < minimum) {
                value = minimum;
            } else if (value > maximum) {
                value = maximum;
            }

            return value;
        } else {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
        }
    }

    public static final <T> CancellableContinuationImpl<T> intercepted(Continuation<? super T> continuation) {
        if (continuation instanceof DispatchedContinuation) {
            // A reusable continuation claimed from the dispatched continuation is used only if
            // resetStateReusable succeeds; otherwise a new one is made with resume mode 2.
            CancellableContinuationImpl reusable = ((DispatchedContinuation) continuation).claimReusableCancellableContinuation$kotlinx_coroutines_core();
            if (reusable == null || !reusable.resetStateReusable()) {
                reusable = null;
            }

            if (reusable == null) {
                reusable = new CancellableContinuationImpl<>(continuation, 2);
            }

            return reusable;
        } else {
            // Other continuations get a new instance with mode 1.
            return new CancellableContinuationImpl<>(continuation, 1);
        }
    }

    public static void beginTrace(String name) {
        // Trace sections exist from API 18 on; below that both calls do nothing, and each begin
        // must be paired with an end on the same thread.
        if (DeviceUtil.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(name);
        }
    }

    public static void endTrace() {
        if (DeviceUtil.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }

    public static byte[] toNativeOrderBytes(long value) {
        // Eight bytes in device byte order; 1 on a little-endian device becomes 01 followed by
        // seven zero bytes.
        return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(value).array();
    }
}
