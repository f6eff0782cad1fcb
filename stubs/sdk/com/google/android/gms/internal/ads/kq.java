// Stand-in for the message builder of the protobuf-lite copy in the Google Mobile Ads SDK. It never marks its message built, so there is nothing to copy on write.
package com.google.android.gms.internal.ads;

public class kq<M, B extends kq<M, B>> {
    public M h;
    public boolean i;

    public kq(M instance) {
        this.h = instance;
    }

    public void m() {
    }
}
