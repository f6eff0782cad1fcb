/*
 * Carries an enabled flag, an app-event listener and an extra binder across processes as a
 * SafeParcelable. The constructor turns the listener binder into a j7. writeToParcel writes fields
 * 1 to 3 in the layout that AppEventParcelCreator reads back by field id, skipping unknown ids.
 * The listener goes back out as its binder.
 */
package app.ralrirex;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.i7;
import com.google.android.gms.internal.ads.j7;

@Deprecated
public final class AppEventParcel extends AbstractSafeParcelable {

    @RecentlyNonNull
    public static final Parcelable.Creator<AppEventParcel> CREATOR = new AppEventParcelCreator();

    public final boolean enabled;

    @Nullable
    public final j7 appEventListener;
    @Nullable
    public final IBinder extraBinder;

    /**
     * A null iBinder leaves appEventListener null, and field 2 is then left out when writing.
     */
    public AppEventParcel(boolean enabled, @Nullable IBinder iBinder, @Nullable IBinder iBinder2) {
        this.enabled = enabled;
        j7 listener = null;
        if (iBinder != null) {
            // use the local listener when the binder lives in this process, else wrap it in a proxy
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            if (queryLocalInterface instanceof j7) {
                listener = (j7) queryLocalInterface;
            } else {
                listener = new i7(iBinder);
            }
        }
        this.appEventListener = listener;
        this.extraBinder = iBinder2;
    }


    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        // The returned start position lets finishObjectHeader patch in the total size, so all
        // field writes must sit between these two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // field header: id 1, four bytes long
        parcel.writeInt(262145);
        // The flag goes out as the int 1 or 0, which readBoolean in the creator turns back into a
        // boolean.
        parcel.writeInt(enabled ? 1 : 0);
        j7 listener = this.appEventListener;
        // With writeNull false a null binder writes no field at all, and the creator then keeps
        // its null default.
        SafeParcelWriter.writeIBinder(parcel, 2, listener == null ? null : listener.asBinder(), false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.extraBinder, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
