package androidx.constraintlayout.core.widgets.analyzer;

/**
 * The app's own string helper (kept in this package by the obfuscator): appends the four parts.
 */
public class a_2 {
    public static void a(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first).append(second).append(third).append(fourth);
    }
}
