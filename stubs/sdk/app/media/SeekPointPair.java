// Stand-in for the seek points of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class SeekPointPair {
    public final SeekPosition first;
    public final SeekPosition second;

    public SeekPointPair(SeekPosition first, SeekPosition second) {
        this.first = first;
        this.second = second;
    }
}
