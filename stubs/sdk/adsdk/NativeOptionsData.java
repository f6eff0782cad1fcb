// Stand-in for the Google Mobile Ads SDK's parcel form of NativeAdOptions (si under another name).
package adsdk;

public class NativeOptionsData extends app.media.si {
    public NativeOptionsData(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
                             int adChoicesPlacement, app.media.dg videoOptions, boolean customMuteThisAd, int mediaAspectRatio) {
        super(version, returnUrlsForImageAssets, imageOrientation, requestMultipleImages, adChoicesPlacement, videoOptions,
                customMuteThisAd, mediaAspectRatio);
    }
}
