// Stand-in for the request configuration of the Google Mobile Ads SDK.
package app.media;

public final class RequestConfig {
    public final Settings settings = new Settings();

    public static final class Settings {
        public String value;
    }
}
