package android.support.v4.media;

/**
 * The app's own string helper (kept in this package by the obfuscator).
 */
public class c_2 {
    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
