/*
 * Static helpers around a process-wide Picasso instance. setSingletonInstance must run first: it
 * stores the context that get() hands to Picasso.with, and it installs an OkHttp3 downloader built
 * on ClientProvider's cached client. Memory cache clearing goes through the Picasso instance, and
 * disk clearing runs on background threads. getCallback ties a load result to a PagerItemView's
 * progress indicator and an EventBus LoadEvent.
 */
package com.squareup.picasso;

import android.content.Context;
import android.view.View;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.PagerItemView;

import storage.CacheClearTask;
import storage.DirectoryProvider;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;

import net.jalvovia.ClientProvider;

import events.EventBus;

public class PicassoUtils {
    private static final String TAG = "PicassoUtils";

    private static Context mContext = null;
    /**
     * Groups digits in threes, so 1234567 formats as "1,234,567".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");

    public static void setSingletonInstance(Context context) {
        mContext = context;
        Picasso.setSingletonInstance(new Picasso.Builder(mContext)
                .downloader(new com.jakewharton.picasso.OkHttp3Downloader(ClientProvider.createCachedClient(mContext)))
                .build());
    }

    public static Picasso get() {
        return Picasso.with(mContext);
    }

    /**
     * Core and maximum size are both 5, so the pool stays at five threads.
     */
    public static ExecutorService createExecutor() {
        PicassoExecutorService executorService = new PicassoExecutorService();
        executorService.setCorePoolSize(5);
        executorService.setMaximumPoolSize(5);
        return executorService;
    }

    public static void getMemoryCacheSize(Context context) {

    }

    public static void clearMemoryCache(Context context) {
        // The context argument is ignored in favour of the stored one. cache is package-private in
        // Picasso, which is why this class sits in the com.squareup.picasso package.
        PicassoUtils.get().cache.clear();
    }

    public static void clearDiskCache(final Context context) {
        // A new thread keeps the eviction and file deletion off the caller's thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    ClientProvider.createCachedClient(context).cache().evictAll();
                    // Remove the cached files but keep the journal, the .nomedia marker and subfolders
                    File file = new File(DirectoryProvider.getCachePath(context));
                    File files[] = file.listFiles();
                    // listFiles returns null when the path is not a readable directory, and the
                    // loop is then skipped.
                    if (files != null) {
                        for (File file2 : files) {
                            if (!file2.getName().equals(".nomedia")
                                    && !file2.getName().equals("journal")
                                    && !file2.getName().equals("journal.tmp")
                                    && !file2.isDirectory()) {
                                file2.delete();
                            }
                        }
                    }

                } catch (IOException e) {
                }

                // This runs on a further thread whether or not the eviction above threw, since
                // that IOException is swallowed.
                new Thread(new CacheClearTask(context)).start();
            }
        }).start();
    }

    public static Callback getCallback(final PagerItemView pagerItemView) {
        return new Callback() {
            @Override
            public void onSuccess() {
                // Null-checked in both callbacks, so a view without a progress indicator still
                // gets its event.
                if (pagerItemView.mProgress != null) {
                    pagerItemView.mProgress.setVisibility(View.INVISIBLE);
                }
                // The second LoadEvent argument is 1 here and 2 in onError, which lets listeners
                // tell the outcomes apart.
                EventBus.instance.post(new PagerItemView.LoadEvent(0, 1));
            }

            @Override
            public void onError() {
                if (pagerItemView.mProgress != null) {
                    pagerItemView.mProgress.setVisibility(View.INVISIBLE);
                }
                // The message is set before the event is posted, so handlers of the event can read
                // it.
                pagerItemView.errorMessage = "Decode Error";
                EventBus.instance.post(new PagerItemView.LoadEvent(0, 2));
            }
        };
    }
}
