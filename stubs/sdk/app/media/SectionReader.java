// Stand-in for the section payload reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

public interface SectionReader {
    void onStart(TimeOffsetAdjuster adjuster, OutputSink output, TrackIdSource trackIds);

    void parseSection(ByteReader section);
}
