// Stand-in for the H.265 reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class H265StreamReader implements ElementaryStreamReader {
    public H265StreamReader(SeiParser seiParser) {
    }
}
