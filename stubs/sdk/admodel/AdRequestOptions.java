// Stand-in for the video options of the Google Mobile Ads SDK.
package admodel;

public final class AdRequestOptions {
}
