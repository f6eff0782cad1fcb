/*
 * Single-method interface exposing a wf value through getSignals().
 */
package app.media;

import com.google.android.gms.internal.ads.wf;

public interface SignalSource {
    wf getSignals();
}
