// Stand-in for the Google Mobile Ads SDK's client API.
package app.media;

public class ef {
}
