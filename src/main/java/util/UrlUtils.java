package util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Text helpers of the searchers and the download: URL parts, encoding and MIME types.
 */
public class UrlUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The query-parameter form of text; "" for null. */
    public static String encode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** url with its %-escapes decoded, or url itself when it cannot be decoded. */
    public static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    public static Uri parseUrl(String url) {
        return Uri.parse(url);
    }

    /** An address to request: trimmed, and a scheme-relative "//host/path" gets https. */
    public static String normalizeUrl(String url) {
        String trimmed = url.trim();
        return trimmed.startsWith("//") ? "https:" + trimmed : trimmed;
    }

    /** The lower-case extension of the last path segment of url, without its query; "" if none. */
    public static String getExtension(String url) {
        if (url == null) {
            return "";
        }
        String path = url.split("[?#]")[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** Whether the Content-Type header contentType names the MIME type mime, parameters aside. */
    public static boolean isSameMime(String mime, String contentType) {
        return contentType != null && contentType.split(";")[0].trim().equalsIgnoreCase(mime);
    }

    /** A byte count for people, e.g. 532 B, 12.4 KB, 3.1 MB. */
    public static String formatSize(Integer bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        return bytes < 1024 * 1024 ? String.format(Locale.US, "%.1f KB", bytes / 1024f) : String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
    }
}
