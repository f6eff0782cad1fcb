// Stand-in for an extension base class of the Google Mobile Ads SDK.
package app.media;

public class BaseExtension {
}
