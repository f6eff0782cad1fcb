package app.ads.support;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.ch;
import com.google.android.gms.internal.ads.u8;

import app.media.StringChunks;
import app.media.LogFlags;

public final class AdLog {
    // Splits messages longer than 4000 characters into logcat-sized chunks.
    public static final ch logger = new ch(new u8(5));

    /**
     * Needs both the "Ads" tag at VERBOSE and LogFlags.VERBOSE to be on. Messages over 4000
     * characters go out in chunks: the first under "Ads", the rest under "Ads-cont".
     */
    public static void logVerbose(String msg) {
        if (isVerboseEnabled()) {
            if (msg != null && msg.length() > 4000) {
                boolean first = true;
                for (String chunk : (StringChunks) logger.r(msg)) {
                    int res = first ? Log.v("Ads", chunk) : Log.v("Ads-cont", chunk);
                    first = false;
                }
            } else {
                Log.v("Ads", msg);
            }
        }
    }

    public static void logVerboseThrowable(String message, Throwable throwable) {
        if (isVerboseEnabled()) {
            int res = Log.v("Ads", message, throwable);
        }
    }

    public static boolean isVerboseEnabled() {
        return isLoggable(2) && (Boolean) LogFlags.VERBOSE.get();
    }

    public static String appendCallerLine(String msg) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace.length >= 4) {
            StackTraceElement caller = trace[3];
            String with = msg + " @" + caller.getLineNumber();
            return with;
        } else {
            return msg;
        }
    }

    /**
     * Chunks long messages the same way as logVerbose, but is gated only by the tag's DEBUG level.
     */
    public static void logDebug(String msg) {
        if (isLoggable(3)) {
            if (msg != null && msg.length() > 4000) {
                boolean first = true;
                for (String chunk : (StringChunks) logger.r(msg)) {
                    int res = first ? Log.d("Ads", chunk) : Log.d("Ads-cont", chunk);
                    first = false;
                }
            } else {
                Log.d("Ads", msg);
            }
        }
    }


    public static void logDebugThrowable(String message, Throwable throwable) {
        if (isLoggable(3)) {
            int res = Log.d("Ads", message, throwable);
        }
    }


    public static void logError(String msg) {
        if (isLoggable(6)) {
            if (msg != null && msg.length() > 4000) {
                boolean first = true;
                for (String chunk : (StringChunks) logger.r(msg)) {
                    int res = first ? Log.e("Ads", chunk) : Log.e("Ads-cont", chunk);
                    first = false;
                }
            } else {
                Log.e("Ads", msg);
            }
        }
    }


    public static void logErrorThrowable(String message, Throwable throwable) {
        if (isLoggable(6)) {
            int res = Log.e("Ads", message, throwable);
        }
    }

    public static void logInfo(String msg) {
        if (isLoggable(4)) {
            if (msg != null && msg.length() > 4000) {
                boolean first = true;
                for (String chunk : (StringChunks) logger.r(msg)) {
                    int res = first ? Log.i("Ads", chunk) : Log.i("Ads-cont", chunk);
                    first = false;
                }
            } else {
                Log.i("Ads", msg);
            }
        }
    }


    public static void logWarning(String msg) {
        if (isLoggable(5)) {
            if (msg != null && msg.length() > 4000) {
                boolean first = true;
                for (String chunk : (StringChunks) logger.r(msg)) {
                    int res = first ? Log.w("Ads", chunk) : Log.w("Ads-cont", chunk);
                    first = false;
                }
            } else {
                Log.w("Ads", msg);
            }
        }
    }


    public static void logWarningThrowable(String message, Throwable throwable) {
        if (isLoggable(5)) {
            int res = Log.w("Ads", message, throwable);
        }
    }

    /**
     * The isLoggable(5) check always passes, so a message is always written. It goes out with its
     * throwable when one is given.
     */
    public static void logWithCaller(String msg, @Nullable Throwable throwable) {
        if (isLoggable(5)) {
            String message = appendCallerLine(msg);
            if (throwable != null) {
                logWarningThrowable(message, throwable);
            } else {
                logWarning(message);
            }
        }
    }

    /**
     * WARN (5) and ERROR (6) always pass, whatever the tag setting. Lower levels depend on
     * Log.isLoggable for "Ads".
     */
    public static boolean isLoggable(int level) {
        return level >= 5 || Log.isLoggable("Ads", level);
    }

}
