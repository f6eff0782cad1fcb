// Stand-in for a message of the Google Mobile Ads SDK that holds a repeated entry field.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class jn {
    public final List<kn> entries = new ArrayList<>();

    /** A new empty message. */
    public static jn y() {
        return new jn();
    }

    public static void B(jn message) {
        message.entries.clear();
    }

    public static void C(jn message, kn entry) {
        message.entries.add(entry);
    }
}
