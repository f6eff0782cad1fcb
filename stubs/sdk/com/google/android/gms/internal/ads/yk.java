// Stand-in for the settable future of the Guava copy in the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class yk<V> implements Future<V> {
    private final CompletableFuture<V> state = new CompletableFuture<>();
    private volatile boolean interrupted;

    public boolean set(V value) {
        return finish(state.complete(value));
    }

    public boolean setException(Throwable error) {
        return finish(state.completeExceptionally(error));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        interrupted = mayInterruptIfRunning;
        return finish(state.cancel(mayInterruptIfRunning));
    }

    private boolean finish(boolean done) {
        if (done) {
            i();
        }
        return done;
    }

    /** Text about the pending work, or null. */
    public String h() {
        return null;
    }

    /** Called once, when the future is done. */
    public void i() {
    }

    /** Whether the future was cancelled with interruption. */
    public final boolean o() {
        return interrupted;
    }

    @Override
    public boolean isCancelled() {
        return state.isCancelled();
    }

    @Override
    public boolean isDone() {
        return state.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return state.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return state.get(timeout, unit);
    }
}
