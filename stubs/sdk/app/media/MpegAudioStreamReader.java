// Stand-in for the MPEG audio reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class MpegAudioStreamReader implements ElementaryStreamReader {
    public MpegAudioStreamReader(String language) {
    }
}
