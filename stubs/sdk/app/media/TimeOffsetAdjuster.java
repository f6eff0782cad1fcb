// Stand-in for the timestamp adjuster of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class TimeOffsetAdjuster {
}
