// Stand-in for the Google Mobile Ads SDK's MobileAdsSettingManager: initialization always completes.
package app.media;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.lb;
import com.google.android.gms.internal.ads.pf;

import java.util.ArrayList;
import java.util.List;

public class sf {
    private static final sf instance = new sf();

    public final List<g1.c_2> a = new ArrayList<>();
    public final Object b = new Object();
    public Client c;
    // d: initialization running, e: initialization done
    public boolean d, e;
    // request configuration
    public final Object f = new Object();
    public pf g;

    public static sf b() {
        return instance;
    }

    // initialization status
    public pf a() {
        return new pf(this);
    }

    // version
    public String c() {
        return "23.0.0";
    }

    public void d(Context context) {
        if (c == null) {
            c = new Client();
        }
    }

    // Tells every queued listener that initialization is done.
    public void complete() {
        List<g1.c_2> listeners;
        synchronized (b) {
            d = false;
            e = true;
            listeners = new ArrayList<>(a);
            a.clear();
        }
        for (g1.c_2 listener : listeners) {
            listener.a(a());
        }
    }

    /** The SDK's remote side, which initializes at once here. */
    public static class Client {
        private rf initListener;

        public void j1(rf listener) throws RemoteException {
            initListener = listener;
        }

        public void x3(lb adapterCreator) throws RemoteException { }

        // initialize: done at once, on the caller's (main) thread.
        public void i() throws RemoteException {
            initListener.a();
        }

        public void I2(String appId, e2.b_2<?> context) throws RemoteException { }
    }
}
