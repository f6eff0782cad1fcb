// Stand-in for the task of the Google Mobile Ads SDK posted for an executor holder; it does nothing with the holder.
package tasks;

import app.media.ExecutorHolder;

public final class HolderTask implements Runnable {
    public final ExecutorHolder holder;

    public HolderTask(ExecutorHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
    }
}
