// Stand-in for the ID3 reader (no argument) and the DVB subtitle reader (with the subtitle languages) of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

import java.util.List;

public final class MetadataStreamReader implements ElementaryStreamReader {
    public MetadataStreamReader() {
    }

    public MetadataStreamReader(List<LanguageDescriptor> subtitles) {
    }
}
