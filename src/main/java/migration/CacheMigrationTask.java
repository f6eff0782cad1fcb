package migration;

import android.content.Context;

import com.squareup.picasso.PicassoUtils;

/**
 * Run when img.db is upgraded from a version below 9: the image caches of those versions are not
 * carried over, so they are cleared.
 */
public class CacheMigrationTask implements Runnable {
    private final Context context;

    public CacheMigrationTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PicassoUtils.clearDiskCache(context);
    }
}
