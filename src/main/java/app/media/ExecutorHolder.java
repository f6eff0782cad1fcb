/*
 * Bundles an Executor, a ScheduledExecutorService and a lazily supplied ScheduledListener with a
 * volatile running flag that starts true. postTask wraps a holder in a HolderTask and queues it on
 * the shared default executor, which it casts to TaskRunnerImpl.
 */
package app.media;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import tasks.HolderTask;

public final class ExecutorHolder {
    public final Executor executor;
    public final ScheduledExecutorService scheduler;
    public final LazyValue<ScheduledListener> listeners;
    public volatile boolean running = true;

    public ExecutorHolder(Executor executor, ScheduledExecutorService scheduler, LazyValue<ScheduledListener> listeners) {
        this.executor = executor;
        this.scheduler = scheduler;
        this.listeners = listeners;
    }

    public static void postTask(ExecutorHolder holder) {
        ((TaskRunnerImpl) SharedExecutors.defaultExecutor).execute(new HolderTask(holder));
    }
}
