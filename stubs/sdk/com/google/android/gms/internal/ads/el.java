// Stand-in for the interruptible task of the Guava copy in the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

public abstract class el<T> implements Runnable {
    private volatile Thread runner;

    /** Computes the result. */
    public abstract T a() throws Exception;

    /** Takes the result, or the error when error is not null. */
    public abstract void b(T result, Throwable error);

    @Override
    public final void run() {
        runner = Thread.currentThread();
        try {
            b(a(), null);
        } catch (Throwable error) {
            b(null, error);
        } finally {
            runner = null;
        }
    }

    /** Interrupts the thread that runs the task, if any. */
    public final void g() {
        Thread thread = runner;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
