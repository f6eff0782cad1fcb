package app.ads.support;

import app.media.Dispatchers;
import app.media.PendingResult;
import app.media.TaskExecutor;
import app.media.TaskScheduler;

import tasks.BackgroundRunnable;

public abstract class BackgroundTask {
    /**
     * One runnable per instance. Every fetchResult call submits this same object.
     */
    public final Runnable runnable = new BackgroundRunnable(this);

    public abstract void execute();

    public PendingResult<?> fetchResult() {
        TaskExecutor scheduler = Dispatchers.BACKGROUND;
        Runnable runnable = this.runnable;
        return ((TaskScheduler) scheduler).submit(runnable);
    }
}
