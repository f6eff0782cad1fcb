// Stand-in for an entry message of the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

public final class kn {
}
