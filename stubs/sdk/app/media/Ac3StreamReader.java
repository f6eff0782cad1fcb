// Stand-in for the AC-3 reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class Ac3StreamReader implements ElementaryStreamReader {
    public Ac3StreamReader(String language) {
    }
}
