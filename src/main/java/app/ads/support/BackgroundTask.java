/*
 * Base for work that runs off the calling thread. Subclasses supply execute. fetchResult submits
 * the runnable built around this task to the background scheduler and returns its pending result.
 */
package app.ads.support;

import app.media.Dispatchers;
import app.media.PendingResult;
import app.media.TaskScheduler;

import tasks.BackgroundRunnable;

public abstract class BackgroundTask {
    public final Runnable runnable = new BackgroundRunnable(this);

    public abstract void execute();

    public PendingResult<?> fetchResult() {
        return ((TaskScheduler) Dispatchers.BACKGROUND).submit(runnable);
    }
}
