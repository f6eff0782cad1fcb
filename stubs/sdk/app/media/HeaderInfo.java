// Stand-in for the Vorbis identification header of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class HeaderInfo {
}
