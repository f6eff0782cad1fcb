/*
 * Runs coroutine blocks by posting them to an Android Handler, and pairs each instance with an
 * immediate variant that lets a caller already on the handler's looper thread run the block
 * inline. The constructor builds that pair, isDispatchNeeded decides between running inline and
 * posting, and dispatch does the posting. Equality and hash code use only the handler's identity,
 * so a dispatcher and its immediate variant compare equal.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.MainCoroutineDispatcher;

public final class HandlerDispatcher extends DispatcherBase {

    public final Handler handler;
    public final String name;
    public final boolean invokeImmediately;
    private volatile HandlerDispatcher _immediate;
    public final HandlerDispatcher immediate;

    public HandlerDispatcher(Handler handler, String name, boolean invokeImmediately) {
        super(null);
        this.handler = handler;
        this.name = name;
        this.invokeImmediately = invokeImmediately;
        // An immediate instance is its own variant; otherwise one extra instance with
        // invokeImmediately true is built, and since that one refers to itself, construction stops
        // after one level.
        this._immediate = invokeImmediately ? this : null;
        HandlerDispatcher immediate = this._immediate;
        if (immediate == null) {
            immediate = new HandlerDispatcher(handler, name, true);
            this._immediate = immediate;
        }

        this.immediate = immediate;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        // Returns false only for the immediate variant called on the handler's looper thread; off
        // that thread, or for the plain variant, blocks are posted.
        return !this.invokeImmediately || !Intrinsics.areEqual(Looper.myLooper(), this.handler.getLooper());
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        this.handler.post(block);
    }

    @Override
    public MainCoroutineDispatcher getImmediate() {
        return this.immediate;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HandlerDispatcher && ((HandlerDispatcher)obj).handler == this.handler;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.handler);
    }

    @Override
    public String toString() {
        String description = this.toStringInternalImpl();
        // The name, or else the handler's text, is used only when toStringInternalImpl() returns null.
        if (description == null) {
            description = this.name;
            if (description == null) {
                description = this.handler.toString();
            }

            if (this.invokeImmediately) {
                description = Intrinsics.stringPlus(description, ".immediate");
            }
        }

        return description;
    }
}
