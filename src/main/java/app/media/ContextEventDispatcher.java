/*
 * Sends Context-carrying callbacks to the listener entry set given to the constructor. Each notify
 * method wraps the Context in a different callback object (notifyStart adds the index 1) and
 * passes it to the inherited dispatch().
 */
package app.media;

import android.content.Context;

import com.google.android.gms.internal.ads.pf;

import java.util.Set;

public final class ContextEventDispatcher extends EventDispatcher<ContextListener>{
    public ContextEventDispatcher(Set<ListenerEntry<ContextListener>> set) { super(set); }

    public final void notifyCreate(final Context context) {
        dispatch(new ContextCallback(context));
    }
    public final void notifyStart(final Context context) {
        dispatch(new IndexedContextCallback(context, 1));
    }
    public final void notifyResume(final Context context) {
        dispatch(new pf(context));
    }
}
