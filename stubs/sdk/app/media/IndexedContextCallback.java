// Stand-in for the start callback of the Google Mobile Ads SDK; it carries a fixed index.
package app.media;

import android.content.Context;

import java.util.function.Consumer;

public final class IndexedContextCallback implements Consumer<ContextListener> {
    private final Context context;
    public final int index;

    public IndexedContextCallback(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    @Override
    public void accept(ContextListener listener) {
        listener.onStart(context);
    }
}
