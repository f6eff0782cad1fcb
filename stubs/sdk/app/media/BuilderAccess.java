// Stand-in for the builder access marker of the Google Mobile Ads SDK.
package app.media;

public final class BuilderAccess {
}
