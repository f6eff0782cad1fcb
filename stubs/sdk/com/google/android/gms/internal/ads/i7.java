// Stand-in for the app-event listener proxy of the Google Mobile Ads SDK: it wraps a remote binder.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public class i7 implements j7 {
    private final IBinder remote;

    public i7(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
