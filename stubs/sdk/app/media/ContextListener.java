// Stand-in for the lifecycle listener of the Google Mobile Ads SDK.
package app.media;

import android.content.Context;

public interface ContextListener {
    void onCreate(Context context);

    void onStart(Context context);

    void onResume(Context context);
}
