// Stand-in for the AC-4 reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class Ac4StreamReader implements ElementaryStreamReader {
    public Ac4StreamReader(String language) {
    }
}
