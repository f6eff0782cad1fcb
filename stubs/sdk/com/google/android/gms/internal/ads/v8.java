// Stand-in for the Google Mobile Ads SDK's future helper: the task runs on its own; nothing waits for it.
package com.google.android.gms.internal.ads;

import app.media.PendingResult;

public class v8 {
    public static void d(PendingResult<?> result, String name) {
    }
}
