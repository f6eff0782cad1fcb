// Stand-in for the DTS reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class DtsStreamReader implements ElementaryStreamReader {
    public DtsStreamReader(String language) {
    }
}
