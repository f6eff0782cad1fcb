// Stand-in for the Google Mobile Ads SDK's built ad request (of under another name).
package app.media;

public class AdRequestWrapper extends of {
    public AdRequestWrapper(nf builder) {
        super(builder);
    }
}
