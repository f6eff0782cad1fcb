// Stand-in for the client utilities of the Google Mobile Ads SDK: u() opens a link.
package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class i_2 {
    public static void u(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
