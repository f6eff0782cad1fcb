// Stand-in for the LATM reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

import app.media.ElementaryStreamReader;

public final class w_2 implements ElementaryStreamReader {
    public w_2(String language) {
    }
}
