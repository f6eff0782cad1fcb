// Stand-in for the pass-through section reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

import app.media.ByteReader;
import app.media.OutputSink;
import app.media.SectionReader;
import app.media.TimeOffsetAdjuster;
import app.media.TrackIdSource;

public final class u3_2 implements SectionReader {
    public final String mimeType;

    public u3_2(String mimeType, int streamType) {
        this.mimeType = mimeType;
    }

    @Override
    public void onStart(TimeOffsetAdjuster adjuster, OutputSink output, TrackIdSource trackIds) {
    }

    @Override
    public void parseSection(ByteReader section) {
    }
}
