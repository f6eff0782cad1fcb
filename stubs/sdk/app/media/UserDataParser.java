// Stand-in for the user data reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

import java.util.List;

public final class UserDataParser {
    public UserDataParser(List<?> closedCaptionFormats) {
    }
}
