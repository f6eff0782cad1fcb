// Stand-in for the async callable task of the Guava copy in the Google Mobile Ads SDK: it waits for the future the source gives.
package com.google.android.gms.internal.ads;

import app.media.DelegatingFuture;

public final class il<V> extends el<V> {
    private final DelegatingFuture<V> future;
    private final uk<V> source;

    public il(DelegatingFuture<V> future, uk<V> source) {
        this.future = future;
        this.source = source;
    }

    @Override
    public V a() throws Exception {
        return source.call().get();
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
        return source.toString();
    }
}
