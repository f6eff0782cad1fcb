// Stand-in for the runnable of the Google Mobile Ads SDK that runs a background task.
package tasks;

import app.ads.support.BackgroundTask;

public final class BackgroundRunnable implements Runnable {
    private final BackgroundTask task;

    public BackgroundRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.execute();
    }
}
