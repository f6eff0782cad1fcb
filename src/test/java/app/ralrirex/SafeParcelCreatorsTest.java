/*
 * Round-trips SafeParcelable objects through Android Parcels and reads them back with their
 * CREATORs. Two tests let each object write itself through the written helper. The third lays out
 * a GoogleSignInAccount by hand with SafeParcelWriter, with gaps and an unknown field, and reads
 * it with SignInAccountCreator. Binders come back as the same objects, because the parcel stays
 * inside one process.
 */
package app.ralrirex;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import auth.signin.SignInAccountCreator;

/** The SafeParcel creators read back what the parcels write, and skip fields they do not know. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SafeParcelCreatorsTest {
    /**
     * The helper writes the object and then rewinds to position 0, so the creator reads from the
     * start; without the rewind the read would begin after the written data.
     */
    static Parcel written(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void adViewOptions() {
        Binder binder = new Binder();
        ConfigParcel config = (ConfigParcel) ConfigParcel.CREATOR.createFromParcel(written(new ConfigParcel(true, binder)));
        assertTrue(config.enabled);
        assertSame(binder, config.binder);

        Binder extra = new Binder();
        AppEventParcel event = (AppEventParcel) AppEventParcel.CREATOR.createFromParcel(written(new AppEventParcel(true, binder, extra)));
        assertTrue(event.enabled);
        // The listener comes back as an interface that wraps the binder, and its asBinder returns
        // the very Binder that was written.
        assertSame(binder, event.appEventListener.asBinder());
        assertSame(extra, event.extraBinder);
        // With false and two null binders the creator still reads a complete object, and the
        // listener stays null instead of wrapping nothing.
        AppEventParcel empty = (AppEventParcel) AppEventParcel.CREATOR.createFromParcel(written(new AppEventParcel(false, null, null)));
        assertFalse(empty.enabled);
        assertNull(empty.appEventListener);
    }

    @Test
    public void signInAccount() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the start of the header, which finishObjectHeader needs in
        // order to write the object's total length; the creator relies on that length to know
        // where the object ends.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.writeString(parcel, 2, "id-1", false);
        // The creator does not know field 99, so it must skip it by its stored size and still read
        // the fields that follow.
        SafeParcelWriter.writeString(parcel, 99, "unknown", false);
        SafeParcelWriter.writeString(parcel, 4, "a@example.com", false);
        SafeParcelWriter.writeParcelable(parcel, 6, Uri.parse("https://example.com/p.png"), 0, false);
        SafeParcelWriter.writeString(parcel, 7, "code", false);
        SafeParcelWriter.writeLong(parcel, 8, 42L);
        SafeParcelWriter.writeTypedList(parcel, 10, List.of(new Scope("email")), false);
        SafeParcelWriter.writeString(parcel, 12, "Family", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);

        // Fields 3, 5, 9 and 11 are never written, so the creator leaves them at their defaults,
        // which is why idToken and givenName come back null.
        GoogleSignInAccount account = (GoogleSignInAccount) new SignInAccountCreator().createFromParcel(parcel);
        assertEquals(3, account.version);
        assertEquals("id-1", account.id);
        assertNull(account.idToken);
        assertEquals("a@example.com", account.email);
        assertEquals(Uri.parse("https://example.com/p.png"), account.photoUrl);
        assertEquals("code", account.serverAuthCode);
        assertEquals(42L, account.expirationTimeSecs);
        assertEquals(List.of(new Scope("email")), account.grantedScopes);
        assertNull(account.givenName);
        assertEquals("Family", account.familyName);
    }
}
