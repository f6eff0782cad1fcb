/*
 * Wraps one delegate task as a RunnableFuture; the delegate is built from a Callable through jl or
 * from a uk source through il. run() executes the delegate if it is still set and then nulls it,
 * so later runs do nothing. i() calls g() on a still-set delegate when o() is true, and clears it
 * as well. While the delegate is set, its text feeds the description returned by h().
 */
package app.media;

import com.google.android.gms.internal.ads.el;
import com.google.android.gms.internal.ads.il;
import com.google.android.gms.internal.ads.jl;
import com.google.android.gms.internal.ads.uk;
import com.google.android.gms.internal.ads.yk;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

public final class DelegatingFuture<V> extends yk<V> implements RunnableFuture<V> {
    public volatile el<?> delegate;

    public DelegatingFuture(Callable<V> callable) {
        this.delegate = new jl(this, callable);
    }

    public DelegatingFuture(uk<V> source) {
        this.delegate = new il(this, source);
    }

    @Override
    public final String h() {
        el<?> task = this.delegate;
        if (task == null) {
            return super.h();
        }
        String taskText = String.valueOf(task);
        // Capacity 7 is the length of "task=[" plus "]".
        StringBuilder sb = new StringBuilder(taskText.length() + 7);
        sb.append("task=[");
        sb.append(taskText);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public final void i() {
        el<?> task;
        if (o() && (task = this.delegate) != null) {
            task.g();
        }
        this.delegate = null;
    }

    @Override
    public final void run() {
        el<?> task = this.delegate;
        if (task != null) {
            task.run();
        }
        this.delegate = null;
    }
}
