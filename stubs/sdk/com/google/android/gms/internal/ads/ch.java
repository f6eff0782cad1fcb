// Stand-in for the Google Mobile Ads SDK's string splitter: logcat-sized chunks of 4000 characters.
package com.google.android.gms.internal.ads;

import app.media.StringChunks;

public class ch {
    public ch(u8 strategy) { }

    public Iterable<String> r(String text) {
        return new StringChunks(text, 4000);
    }
}
