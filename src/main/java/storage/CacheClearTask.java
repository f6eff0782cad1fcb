package storage;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Clears the image loader's disk cache. Glide allows this only off the main thread.
 */
public class CacheClearTask implements Runnable {
    private final Context context;

    public CacheClearTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Glide.get(context).clearDiskCache();
    }
}
