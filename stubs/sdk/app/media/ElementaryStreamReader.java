// Stand-in for the elementary stream reader type of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public interface ElementaryStreamReader {
}
