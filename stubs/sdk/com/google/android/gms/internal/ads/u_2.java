// Stand-in for the ADTS reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

import app.media.ElementaryStreamReader;

public final class u_2 implements ElementaryStreamReader {
    public u_2(boolean exposeId3, String language) {
    }
}
