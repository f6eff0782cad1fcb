// Stand-in for the ad settings type of the Google Mobile Ads SDK.
package app.media;

public class AdSettings {
}
