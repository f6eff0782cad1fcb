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
        IBinder listenerBinder = null;
        IBinder extraBinder = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            char fieldId = (char) header;
            if (fieldId == '\u0001') {
                enabled = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == '\u0002') {
                listenerBinder = SafeParcelReader.readIBinder(parcel, header);
            } else if (fieldId != '\u0003') {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                extraBinder = SafeParcelReader.readIBinder(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppEventParcel(enabled, listenerBinder, extraBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppEventParcel[size];
    }
}
