package android.support.v4.media;

/**
 * The app's own string helper (kept in this package by the obfuscator).
 */
public class StringBuilders {
    public static StringBuilder startingWith(String start) {
        return new StringBuilder(start);
    }
}
