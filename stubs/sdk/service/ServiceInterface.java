// Stand-in for a binder service interface of the Google Mobile Ads SDK, in the AIDL pattern.
package service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ServiceInterface extends IInterface {
    String DESCRIPTOR = "service.ServiceInterface";

    abstract class Stub extends Binder implements ServiceInterface {
        /** The local object when the binder lives in this process, else a proxy for it. */
        public static ServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ServiceInterface) {
                return (ServiceInterface) local;
            }
            return () -> binder;
        }
    }
}
