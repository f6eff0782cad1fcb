// Stands in for the Google Mobile Ads SDK class pf, here the resume callback.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.function.Consumer;

import app.media.ContextListener;

public class pf implements Consumer<ContextListener> {
    private final Context context;

    public pf(Context context) {
        this.context = context;
    }

    @Override
    public void accept(ContextListener listener) {
        listener.onResume(context);
    }
}
