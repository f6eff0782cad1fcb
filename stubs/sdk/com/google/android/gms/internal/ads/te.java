// Stand-in for the Google Mobile Ads SDK's debug-logging state: its lock and whether logging is on.
package com.google.android.gms.internal.ads;

public class te {
    public static final Object b = new Object();
    public static boolean c;
}
