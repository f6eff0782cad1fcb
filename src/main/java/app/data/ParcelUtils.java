/*
 * Reads a strong binder from a parcel as a ServiceInterface, then recycles the parcel, so callers
 * must not touch the parcel afterwards.
 */
package app.data;

import android.os.Parcel;

import service.ServiceInterface;

public final class ParcelUtils {
    public static ServiceInterface readService(Parcel parcel){
        ServiceInterface serviceInterface = ServiceInterface.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return serviceInterface;
    }
}
