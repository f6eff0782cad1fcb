// Stand-in for the Google Mobile Ads SDK's MediaContent implementation.
package app.media;

public class uf implements admodel.AdMediaContent {
    private final a1.n_2 videoController = new a1.n_2();

    // hasVideoContent
    public boolean a() {
        return videoController.a();
    }

    // getVideoController
    public a1.n_2 b() {
        return videoController;
    }
}
