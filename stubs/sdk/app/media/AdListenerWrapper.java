// Stand-in for the Google Mobile Ads SDK's AdListener wrapper (le under another name).
package app.media;

public class AdListenerWrapper extends le {
    public AdListenerWrapper(a1.a_2 listener) {
        super(listener);
    }
}
