// Stand-in for the configuration module of the Google Mobile Ads SDK.
package app.media;

public final class ConfigModule {
}
