// Stand-in for the Google Mobile Ads SDK's parcel form of VideoOptions (dg under another name).
package adsdk;

public class VideoOptionsData extends app.media.dg {
    public VideoOptionsData(a1.o_2 videoOptions) {
        super(videoOptions);
    }
}
