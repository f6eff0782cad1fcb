/*
 * Rebuilds a GoogleSignInAccount from a Parcel written in the SafeParcel format. createFromParcel
 * reads the object header to find where the object ends. It then reads field headers one by one,
 * sends each field id to the matching reader and skips ids it does not know. Fields missing from
 * the parcel keep null or zero, and the collected values go to the account constructor.
 */
package auth.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object ends, not a length; the loop
        // keeps reading until it reaches that position.
        int size = SafeParcelReader.validateObjectHeader(parcel);
        String clientId = null;
        String idToken = null;
        String email = null;

        String displayName = null;
        Uri photoUri = null;
        String serverAuthCode = null;
        String obfuscatedId = null;
        ArrayList grantedScopes = null;
        String name1 = null;
        String name2 = null;
        long expirationDate = 0L;
        int version = 0;
        while (parcel.dataPosition() < size) {
            int objectHeader = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header, which hold the field id. For
            // example, a header whose low 16 bits are 8 selects the expiration date.
            switch (((char) objectHeader)) {
                case CLIENT_ID_ID:
                    clientId = SafeParcelReader.createString(parcel, objectHeader);
                    break;
                case ID_TOKEN_ID:
                    idToken = SafeParcelReader.createString(parcel, objectHeader);
                    break;
                case EMAIL_ID:
                    email = SafeParcelReader.createString(parcel, objectHeader);
                    break;

                case DISPLAY_NAME_ID:
                    displayName = SafeParcelReader.createString(parcel, objectHeader);
                    break;
                case PHOTO_URI_ID:
                    photoUri = SafeParcelReader.createParcelable(parcel, objectHeader, Uri.CREATOR);
                    break;
                case SERVER_AUTH_CODE_ID:
                    serverAuthCode = SafeParcelReader.createString(parcel, objectHeader);
                    break;
                case EXPIRATION_DATE_ID:
                    expirationDate = SafeParcelReader.readLong(parcel, objectHeader);
                    break;
                case OBFUSCATED_ID_ID:
                    obfuscatedId = SafeParcelReader.createString(parcel, objectHeader);
                    break;
                case GRANTED_SCOPES_ID:
                    grantedScopes = SafeParcelReader.createTypedList(parcel, objectHeader, Scope.CREATOR);
                    break;
                case NAME1_ID:
                    name1 = SafeParcelReader.createString(parcel, objectHeader);
                    break;
                case NAME2_ID:
                    name2 = SafeParcelReader.createString(parcel, objectHeader);
                    break;
                case VERSION_ID:
                    version = SafeParcelReader.readInt(parcel, objectHeader);
                    break;
                default:
                    // Skipping by the header's encoded length lets parcels that carry extra fields
                    // still be read.
                    SafeParcelReader.skipUnknownField(parcel, objectHeader);
            }
        }
        // Fails if reading stopped anywhere other than the object's end position, which catches a
        // malformed or misread parcel.
        SafeParcelReader.ensureAtEnd(parcel, size);
        return new GoogleSignInAccount(version, clientId, idToken, email,
                displayName, photoUri, serverAuthCode, expirationDate, obfuscatedId,
                grantedScopes, name1, name2);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed GoogleSignInAccount array so callers can store it as that type.
        return new GoogleSignInAccount[size];
    }

    /**
     * These are the field ids as they appear in the parcel. Each must be unique, because duplicate
     * case labels would not compile, and each must match the id used when the account is written.
     */
    private static final char EXPIRATION_DATE_ID = (char) 8;
    private static final char NAME1_ID = (char) 11;
    private static final char NAME2_ID = (char) 12;
    private static final char VERSION_ID = (char) 1;
    private static final char GRANTED_SCOPES_ID = (char) 10;
    private static final char EMAIL_ID = (char) 4;
    private static final char CLIENT_ID_ID = (char) 2;
    private static final char OBFUSCATED_ID_ID = (char) 9;
    private static final char SERVER_AUTH_CODE_ID = (char) 7;
    private static final char ID_TOKEN_ID = (char) 3;
    private static final char DISPLAY_NAME_ID = (char) 5;
    private static final char PHOTO_URI_ID = (char) 6;
}
