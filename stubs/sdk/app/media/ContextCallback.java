// Stand-in for the create callback of the Google Mobile Ads SDK.
package app.media;

import android.content.Context;

import java.util.function.Consumer;

public final class ContextCallback implements Consumer<ContextListener> {
    private final Context context;

    public ContextCallback(Context context) {
        this.context = context;
    }

    @Override
    public void accept(ContextListener listener) {
        listener.onCreate(context);
    }
}
