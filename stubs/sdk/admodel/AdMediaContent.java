// Stand-in for the media content of the Google Mobile Ads SDK.
package admodel;

public interface AdMediaContent {
}
