// Stand-in for the section reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK: it starts its payload reader.
package app.media;

import com.google.android.gms.internal.ads.b0_2;

public final class SectionStreamReader implements b0_2 {
    public final SectionReader reader;

    public SectionStreamReader(SectionReader reader) {
        this.reader = reader;
    }

    @Override
    public void a(TimeOffsetAdjuster adjuster, OutputSink output, TrackIdSource trackIds) {
        reader.onStart(adjuster, output, trackIds);
    }
}
