// Stand-in for the PES reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK: it keeps its stream reader and makes no tracks.
package com.google.android.gms.internal.ads;

import app.media.ElementaryStreamReader;
import app.media.OutputSink;
import app.media.TimeOffsetAdjuster;
import app.media.TrackIdSource;

public final class x_2 implements b0_2 {
    public final ElementaryStreamReader reader;

    public x_2(ElementaryStreamReader reader) {
        this.reader = reader;
    }

    @Override
    public void a(TimeOffsetAdjuster adjuster, OutputSink output, TrackIdSource trackIds) {
    }
}
