// Stand-in for the error logger of the Google Mobile Ads SDK: it writes the error to the log.
package app.media;

import android.content.Context;
import android.util.Log;

public final class ErrorLogger {
    public static ErrorLogger forContext(Context context, Object appInfo) {
        return new ErrorLogger();
    }

    public void report(Throwable error, String where) {
        Log.e("Ads", where, error);
    }
}
