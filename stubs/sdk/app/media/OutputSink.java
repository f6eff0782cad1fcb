// Stand-in for the extractor output of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public interface OutputSink {
    void endTracks();
}
