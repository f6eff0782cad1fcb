// Stand-in for the payload reader factory of the ExoPlayer copy bundled in the Google Mobile Ads SDK; it gives no caption formats.
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.List;

import app.media.StreamInfo;

public class tf {
    public List<Object> d(StreamInfo streamInfo) {
        return Collections.emptyList();
    }
}
