// Stand-in for the Google Mobile Ads SDK's client logger (the same logger as AdLog).
package app.ads.support;

public class s0_2 {
    public static void g(String message) {
        AdLog.logInfo(message);
    }

    public static void h(String message, Throwable throwable) {
        AdLog.logErrorThrowable(message, throwable);
    }

    public static void k(String message, Throwable throwable) {
        AdLog.logWarningThrowable(message, throwable);
    }
}
