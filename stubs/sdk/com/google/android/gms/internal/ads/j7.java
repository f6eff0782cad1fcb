// Stand-in for the app-event listener binder interface of the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface j7 extends IInterface {
}
