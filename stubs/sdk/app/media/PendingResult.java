// Stands in for the Google Mobile Ads SDK class of a pending result (a future).
package app.media;

import java.util.concurrent.Future;

public interface PendingResult<V> extends Future<V> {
}
