// Stand-in for the Google Mobile Ads SDK's null check (Preconditions.checkNotNull).
package y1;

public class g_2 {
    public static <T> T f(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
