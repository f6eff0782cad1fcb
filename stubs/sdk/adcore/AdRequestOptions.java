// Stand-in for the Google Mobile Ads SDK class VideoOptions (a1.o_2 under another name).
package adcore;

public class AdRequestOptions extends a1.o_2 {
    public AdRequestOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends a1.o_2.a_2 {
        public boolean startMuted;
    }
}
