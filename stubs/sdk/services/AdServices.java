// Stand-in for the service registry of the Google Mobile Ads SDK; nothing sets its context here.
package services;

import android.content.Context;

import com.google.android.gms.ads.internal.util.i_2;

public final class AdServices {
    public static final AdServices INSTANCE = new AdServices();

    public final i_2 util = new i_2();
    public final Environment environment = new Environment();

    public static final class Environment {
        public Context context;
        public Object appInfo;
    }
}
