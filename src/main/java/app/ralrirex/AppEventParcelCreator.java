package app.ralrirex;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppEventParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean enabled = false;
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            char fieldId = (char) readInt;
            if (fieldId == '\u0001') {
                enabled = SafeParcelReader.readBoolean(parcel, readInt);
            } else if (fieldId == '\u0002') {
                iBinder = SafeParcelReader.readIBinder(parcel, readInt);
            } else if (fieldId != '\u0003') {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                iBinder2 = SafeParcelReader.readIBinder(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppEventParcel(enabled, iBinder, iBinder2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppEventParcel[size];
    }
}
