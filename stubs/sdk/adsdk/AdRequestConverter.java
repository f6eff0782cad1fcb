// Stand-in for the Google Mobile Ads SDK's ad request converter (te under another name).
package adsdk;

public class AdRequestConverter extends app.media.te {
    public static final AdRequestConverter INSTANCE = new AdRequestConverter();
}
