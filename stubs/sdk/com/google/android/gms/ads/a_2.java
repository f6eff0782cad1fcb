// Stand-in for the Google Mobile Ads SDK class AdError.
package com.google.android.gms.ads;

public class a_2 {
}
