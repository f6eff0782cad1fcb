// Stand-in for the Google Mobile Ads SDK's client API (ef under another name).
package adsdk;

public class AdClientFactory extends app.media.ef {
}
