// Stand-in for the seek point of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class SeekPosition {
    public final long timeUs;
    public final long position;

    public SeekPosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
