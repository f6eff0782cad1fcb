// Stand-in for the DVB subtitle info of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public final class LanguageDescriptor {
    public final String language;
    public final byte[] initializationData;

    public LanguageDescriptor(String language, byte[] initializationData) {
        this.language = language;
        this.initializationData = initializationData;
    }
}
