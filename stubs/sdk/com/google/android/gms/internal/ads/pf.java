// Stand-in for the Google Mobile Ads SDK's initialization status; made with a context, the resume callback of its lifecycle listeners.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.function.Consumer;

import app.media.ContextListener;
import app.media.sf;

public class pf implements g1.b_2, Consumer<ContextListener> {
    private Context context;

    public pf(sf settingManager) { }

    public pf(Context context) {
        this.context = context;
    }

    @Override
    public void accept(ContextListener listener) {
        listener.onResume(context);
    }
}
