package app.ralrirex;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = safeparcel.ParcelReader.readObjectEnd(parcel);
        boolean enabled = false;
        IBinder iBinder = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            char fieldId = (char) readInt;
            if (fieldId == '\u0001') {
                enabled = safeparcel.ParcelReader.readBoolean(parcel, readInt);
            } else if (fieldId != '\u0002') {
                safeparcel.ParcelReader.skipField(parcel, readInt);
            } else {
                iBinder = safeparcel.ParcelReader.readBinder(parcel, readInt);
            }
        }
        safeparcel.ParcelReader.ensureAtEnd(parcel, end);
        return new ConfigParcel(enabled, iBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConfigParcel[size];
    }
}
