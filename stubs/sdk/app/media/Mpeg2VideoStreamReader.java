// Stand-in for the MPEG-2 video reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class Mpeg2VideoStreamReader implements ElementaryStreamReader {
    public Mpeg2VideoStreamReader(UserDataParser userDataParser) {
    }
}
