package matcher;

import android.content.UriMatcher;
import android.net.Uri;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.provider.UriType;

/**
 * Matches the URIs of ImgDataProvider (its authority and one UriType path each) to their UriType.
 */
public class UriTypeMatcher {
    public static final String AUTHORITY = "cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch";
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    public UriTypeMatcher() {
        for (UriType type : UriType.values()) {
            matcher.addURI(AUTHORITY, type.path, type.ordinal());
        }
    }

    /** The type of uri, or null for a URI of no UriType path. */
    public UriType match(Uri uri) {
        int code = matcher.match(uri);
        return code == UriMatcher.NO_MATCH ? null : UriType.values()[code];
    }
}
