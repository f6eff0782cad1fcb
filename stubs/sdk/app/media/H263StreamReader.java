// Stand-in for the H.263 reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class H263StreamReader implements ElementaryStreamReader {
    public H263StreamReader(UserDataParser userDataParser) {
    }
}
