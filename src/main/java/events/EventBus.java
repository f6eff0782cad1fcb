package events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app's one event bus, an Otto bus. Otto delivers on the main thread only, so a post from a
 * worker thread is handed over to the main thread first.
 */
public class EventBus {
    public static final EventBus instance = new EventBus();

    public final Bus bus = new Bus();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
    }
}
