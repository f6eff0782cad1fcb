/*
 * Logcat wrapper that writes under the tag "Ads". Each level is checked through isLoggable first,
 * and verbose output also requires LogFlags.VERBOSE. Plain messages longer than 4000 characters
 * are cut by the splitter into several entries: the first is tagged "Ads" and the rest "Ads-cont".
 * The variants that take a Throwable always log in a single call.
 */
package app.ads.support;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.ch;
import com.google.android.gms.internal.ads.u8;

import app.media.LogFlags;

public final class AdLog {
    // Splits messages longer than 4000 characters into logcat-sized chunks.
    public static final ch splitter = new ch(new u8(5));

    public static void logVerbose(String msg) {
        if (isVerboseEnabled()) {
            // A null message, or one of up to 4000 characters, is written in one call. A
            // 9000-character message goes out as several entries.
            if (msg != null && msg.length() > 4000) {
                boolean first = true;
                for (String chunk : splitter.r(msg)) {
                    Log.v(first ? "Ads" : "Ads-cont", chunk);
                    first = false;
                }
            } else {
                Log.v("Ads", msg);
            }
        }
    }

    public static void logVerboseThrowable(String message, Throwable throwable) {
        if (isVerboseEnabled()) {
            Log.v("Ads", message, throwable);
        }
    }

    public static boolean isVerboseEnabled() {
        return isLoggable(Log.VERBOSE) && LogFlags.VERBOSE.get();
    }

    public static String appendCallerLine(String msg) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace.length >= 4) {
            StackTraceElement caller = trace[3];
            return msg + " @" + caller.getLineNumber();
        } else {
            return msg;
        }
    }

    public static void logDebug(String msg) {
        if (isLoggable(Log.DEBUG)) {
            if (msg != null && msg.length() > 4000) {
                boolean first = true;
                for (String chunk : splitter.r(msg)) {
                    Log.d(first ? "Ads" : "Ads-cont", chunk);
                    first = false;
                }
            } else {
                Log.d("Ads", msg);
            }
        }
    }


    /**
     * Unlike logDebug, the message is not split, and the throwable's stack trace is added by
     * Log.d.
     */
    public static void logDebugThrowable(String message, Throwable throwable) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("Ads", message, throwable);
        }
    }


    public static void logError(String msg) {
        if (isLoggable(Log.ERROR)) {
            if (msg != null && msg.length() > 4000) {
                boolean first = true;
                for (String chunk : splitter.r(msg)) {
                    Log.e(first ? "Ads" : "Ads-cont", chunk);
                    first = false;
                }
            } else {
                Log.e("Ads", msg);
            }
        }
    }


    public static void logErrorThrowable(String message, Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            Log.e("Ads", message, throwable);
        }
    }

    public static void logInfo(String msg) {
        if (isLoggable(Log.INFO)) {
            if (msg != null && msg.length() > 4000) {
                boolean first = true;
                for (String chunk : splitter.r(msg)) {
                    Log.i(first ? "Ads" : "Ads-cont", chunk);
                    first = false;
                }
            } else {
                Log.i("Ads", msg);
            }
        }
    }


    public static void logWarning(String msg) {
        if (isLoggable(Log.WARN)) {
            if (msg != null && msg.length() > 4000) {
                boolean first = true;
                for (String chunk : splitter.r(msg)) {
                    Log.w(first ? "Ads" : "Ads-cont", chunk);
                    first = false;
                }
            } else {
                Log.w("Ads", msg);
            }
        }
    }


    public static void logWarningThrowable(String message, Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            Log.w("Ads", message, throwable);
        }
    }

    /**
     * The isLoggable(Log.WARN) check always passes, so a message is always written. It goes out with its
     * throwable when one is given.
     */
    public static void logWithCaller(String msg, @Nullable Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            String message = appendCallerLine(msg);
            if (throwable != null) {
                logWarningThrowable(message, throwable);
            } else {
                logWarning(message);
            }
        }
    }

    /**
     * WARN, ERROR and ASSERT always pass. Lower levels depend on Log.isLoggable for the "Ads" tag,
     * whose default threshold is INFO. By default, then, INFO passes while DEBUG and VERBOSE are
     * dropped unless the tag's level is lowered.
     */
    public static boolean isLoggable(int level) {
        return level >= Log.WARN || Log.isLoggable("Ads", level);
    }

}
