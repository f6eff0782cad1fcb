// Stand-in for the Google Mobile Ads SDK interface MediaContent.
package admodel;

public interface AdMediaContent {
}
