// Stand-in for the seek map of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public interface SeekIndex {
    boolean isSeekable();

    long getDurationUs();

    SeekPointPair getSeekPoints(long timeUs);
}
