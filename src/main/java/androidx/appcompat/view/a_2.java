package androidx.appcompat.view;

/**
 * The app's own string helper (kept in this package by the obfuscator).
 */
public class a_2 {
    public static String a(String first, String second) {
        return first + second;
    }
}
