package storage;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's caches.
 */
public class DirectoryProvider {

    /** The HTTP client's disk cache folder, made if missing. */
    public static String getCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "http");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A folder for temporary files, made if missing. */
    public static String getTempDirPath(Context context) {
        File dir = new File(context.getCacheDir(), "tmp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
