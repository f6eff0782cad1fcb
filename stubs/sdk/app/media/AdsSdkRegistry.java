// Stand-in for the Google Mobile Ads SDK's holder of the client API (ff under another name).
package app.media;

import adsdk.AdClientFactory;

public class AdsSdkRegistry {
    public static final AdsSdkRegistry INSTANCE = new AdsSdkRegistry();

    public final AdClientFactory clientFactory = new AdClientFactory();
}
