/*
 * Always-seekable index that maps a time to one interpolated position over a k_2 stream, used as
 * both halves of the pair.
 */
package app.media;

import com.google.android.gms.internal.ads.k_2;

public final class StreamSeekMap implements SeekIndex {
    public final k_2 stream;

    public StreamSeekMap(k_2 source) {
        this.stream = source;
    }

    @Override public final boolean isSeekable() { return true; }
    @Override public final long getDurationUs() { return (stream.l * 1000000L) / stream.j.i; }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        k_2 source = stream;
        long rate = source.j.i;
        long target = (rate * timeUs) / 1000000;
        long start = source.h;
        // Scales target over the range h..i by target/l, backs off 30000 and clamps to [h, i-1];
        // for example, h=0, i=1000000, l=1000 and target=500 give 470000.
        long position = (((source.i - start) * target / source.l) + start) - 30000;
        SeekPosition point = new SeekPosition(timeUs, NumberUtil.constrain(position, start, (source.i - 1L)));
        return new SeekPointPair(point, point);
    }
}
