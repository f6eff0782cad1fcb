package app.ralrirex;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean enabled = false;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            char fieldId = (char) header;
            if (fieldId == '\u0001') {
                enabled = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != '\u0002') {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                binder = SafeParcelReader.readIBinder(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConfigParcel(enabled, binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConfigParcel[size];
    }
}
