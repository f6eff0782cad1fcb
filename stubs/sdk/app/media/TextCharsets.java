// Stand-in for the charset constants of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextCharsets {
    public static final Charset defaultCharset = StandardCharsets.UTF_8;
}
