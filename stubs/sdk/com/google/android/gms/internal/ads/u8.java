// Stand-in for the Google Mobile Ads SDK's string-splitting strategy.
package com.google.android.gms.internal.ads;

public class u8 {
    public u8(int kind) { }
}
