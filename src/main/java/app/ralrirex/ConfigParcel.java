package app.ralrirex;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

/**
 * Field ids 1 and 2 written here must match the ids ConfigParcelCreator reads.
 */
public final class ConfigParcel extends safeparcel.BaseParcelable {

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
        int start = safeparcel.ParcelWriter.beginObject(parcel, 20293);
        boolean enabled = this.enabled;
        // field header: id 1, four bytes long
        parcel.writeInt(262145);
        // The boolean is written as the int 1 or 0.
        parcel.writeInt(enabled ? 1 : 0);
        safeparcel.ParcelWriter.writeBinder(parcel, 2, this.binder, false);
        safeparcel.ParcelWriter.finishObject(parcel, start);
    }
}
