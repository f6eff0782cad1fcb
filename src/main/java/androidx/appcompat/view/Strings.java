package androidx.appcompat.view;

/**
 * The app's own string helper (kept in this package by the obfuscator).
 */
public class Strings {
    public static String concat(String first, String second) {
        return first + second;
    }
}
