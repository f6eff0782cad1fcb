// Stand-in for the listener set of the Google Mobile Ads SDK: each listener gets the callback on its executor.
package app.media;

import java.util.Set;
import java.util.function.Consumer;

public class EventDispatcher<T> {
    public final Set<ListenerEntry<T>> listeners;

    public EventDispatcher(Set<ListenerEntry<T>> listeners) {
        this.listeners = listeners;
    }

    public final synchronized void dispatch(Consumer<? super T> callback) {
        for (ListenerEntry<T> entry : listeners) {
            entry.executor.execute(() -> callback.accept(entry.listener));
        }
    }
}
