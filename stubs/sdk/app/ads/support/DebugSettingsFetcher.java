// Stand-in for the Google Mobile Ads SDK's task that fetches the ad debug-logging settings: there are none to fetch.
package app.ads.support;

import android.content.Context;

public class DebugSettingsFetcher extends BackgroundTask {
    public DebugSettingsFetcher(Context context) {
    }

    @Override
    public void execute() {
    }
}
