// Stand-in for the Google Mobile Ads SDK's initialization status.
package com.google.android.gms.internal.ads;

import app.media.sf;

public class pf implements g1.b_2 {
    public pf(sf settingManager) { }
}
