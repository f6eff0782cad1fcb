// Stand-in for the crash reporter of the Google Mobile Ads SDK: it writes the crash to the log.
package crash;

import android.content.Context;
import android.util.Log;

public final class ErrorReporter {
    public static void report(Context context, Throwable error) {
        Log.e("Ads", "Crash in the ads handler", error);
    }
}
