// Stand-in for the Vorbis mode of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class ModeInfo {
}
