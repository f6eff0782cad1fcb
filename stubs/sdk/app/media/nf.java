// Stand-in for the Google Mobile Ads SDK's ad request builder (d: the test devices).
package app.media;

import java.util.HashSet;
import java.util.Set;

public class nf {
    public final Set<String> d = new HashSet<>();
}
