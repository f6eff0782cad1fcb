// Stand-in for the H.264 reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class H264StreamReader implements ElementaryStreamReader {
    public H264StreamReader(SeiParser seiParser) {
    }
}
