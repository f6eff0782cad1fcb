// Stand-in for the number utilities of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class NumberUtil {
    public static long constrain(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
