/*
 * Parcels an enabled flag as field 1 and a raw binder as field 2 using the SafeParcelable layout
 * that ConfigParcelCreator reads back. Unlike the app-event parcel, the binder is stored and
 * passed on without wrapping.
 */
package app.ralrirex;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

public final class ConfigParcel extends AbstractSafeParcelable {

    @RecentlyNonNull
    public static final Parcelable.Creator<ConfigParcel> CREATOR = new ConfigParcelCreator();

    public final boolean enabled;

    @Nullable
    public final IBinder binder;

    public ConfigParcel(boolean enabled, @Nullable IBinder iBinder) {
        this.enabled = enabled;
        this.binder = iBinder;

    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // field header: id 1, four bytes long
        parcel.writeInt(262145);
        parcel.writeInt(enabled ? 1 : 0);
        // A null binder is omitted from the parcel, and the creator then rebuilds it as null.
        SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
