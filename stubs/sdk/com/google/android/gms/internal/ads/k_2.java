// Stand-in for the Ogg seeker of the ExoPlayer copy bundled in the Google Mobile Ads SDK: payload start h, payload end i, total granules l, sample rate j.i.
package com.google.android.gms.internal.ads;

public class k_2 {
    public long h;
    public long i;
    public long l;
    public final Reader j = new Reader();

    public static final class Reader {
        public long i;
    }
}
