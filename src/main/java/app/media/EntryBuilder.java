/*
 * Fluent builder over a jn value. clearEntries and addEntry first call m() and reset i when i is
 * set, then pass h to jn's static helpers.
 */
package app.media;

import com.google.android.gms.internal.ads.jn;
import com.google.android.gms.internal.ads.kn;
import com.google.android.gms.internal.ads.kq;

public final class EntryBuilder extends kq<jn, EntryBuilder> {

    public EntryBuilder() {
        super(jn.y());
    }

    public EntryBuilder(BuilderAccess access) {
        super(jn.y());
    }

    public final EntryBuilder clearEntries() {
        if (i) {
            m();
            i = false;
        }
        jn.B(this.h);
        return this;
    }

    public final EntryBuilder addEntry(kn entry) {
        if (i) {
            m();
            i = false;
        }
        jn.C(this.h, entry);
        return this;
    }
}
