// Stand-in for the signals type of the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

public class wf {
}
