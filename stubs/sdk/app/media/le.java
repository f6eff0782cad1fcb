// Stand-in for the Google Mobile Ads SDK's wrapper of an AdListener handed to a loader.
package app.media;

public class le {
    public final a1.a_2 listener;

    public le(a1.a_2 listener) {
        this.listener = listener;
    }
}
