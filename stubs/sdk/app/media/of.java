// Stand-in for the Google Mobile Ads SDK's built ad request.
package app.media;

public class of {
    public of(nf builder) { }
}
