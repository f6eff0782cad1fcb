// Stand-in for the background executor of the Google Mobile Ads SDK: tasks run on daemon threads.
package app.media;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public final class TaskScheduler implements TaskExecutor {
    private final ExecutorService threads = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AdBackground");
        thread.setDaemon(true);
        return thread;
    });

    public PendingResult<?> submit(Runnable runnable) {
        Pending<Object> result = new Pending<>(runnable);
        execute(result);
        return result;
    }

    @Override
    public void execute(Runnable runnable) {
        threads.execute(runnable);
    }

    static final class Pending<V> extends FutureTask<V> implements PendingResult<V> {
        Pending(Runnable runnable) {
            super(runnable, null);
        }
    }
}
