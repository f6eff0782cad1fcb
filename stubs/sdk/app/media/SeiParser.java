// Stand-in for the SEI reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

import java.util.List;

public final class SeiParser {
    public SeiParser(List<?> closedCaptionFormats) {
    }
}
