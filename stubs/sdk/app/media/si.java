// Stand-in for the Google Mobile Ads SDK's parcel form of NativeAdOptions.
package app.media;

public class si {
    public si(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, dg videoOptions, boolean customMuteThisAd, int mediaAspectRatio) { }
}
