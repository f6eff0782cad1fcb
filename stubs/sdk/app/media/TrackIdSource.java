// Stand-in for the track id generator of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class TrackIdSource {
    public TrackIdSource(int programNumber, int firstTrackId, int trackIdIncrement) {
    }
}
