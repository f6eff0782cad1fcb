// Stand-in for the async callable of the Guava copy in the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Future;

public interface uk<V> {
    Future<V> call() throws Exception;
}
