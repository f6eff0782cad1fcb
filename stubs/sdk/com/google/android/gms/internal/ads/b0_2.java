// Stand-in for the TS payload reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

import app.media.OutputSink;
import app.media.TimeOffsetAdjuster;
import app.media.TrackIdSource;

public interface b0_2 {
    void a(TimeOffsetAdjuster adjuster, OutputSink output, TrackIdSource trackIds);
}
