package app.util;

import android.util.Log;

/**
 * Debug log of the searchers.
 */
public class DebugLogger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
