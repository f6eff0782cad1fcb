// Stand-in for the Google Mobile Ads SDK's ad request builder (nf under another name).
package app.media;

import java.util.Set;

public class AdRequestBuilder extends nf {
    public final Set<String> testDevices = d;
}
