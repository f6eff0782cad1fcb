package androidx.constraintlayout.core.widgets.analyzer;

/**
 * The app's own string helper (kept in this package by the obfuscator): appends the four parts.
 */
public class StringAppender {
    public static void append(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first).append(second).append(third).append(fourth);
    }
}
