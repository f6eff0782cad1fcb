// Stand-in for the callable task of the Guava copy in the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

import app.media.DelegatingFuture;

/**
 * Unlike Guava's task, this one runs the callable even when its future is already done.
 */
public final class jl<V> extends el<V> {
    private final DelegatingFuture<V> future;
    private final Callable<V> callable;

    public jl(DelegatingFuture<V> future, Callable<V> callable) {
        this.future = future;
        this.callable = callable;
    }

    @Override
    public V a() throws Exception {
        return callable.call();
    }

    @Override
    public void b(V result, Throwable error) {
        if (error == null) {
            future.set(result);
        } else {
            future.setException(error);
        }
    }

    @Override
    public String toString() {
        return callable.toString();
    }
}
