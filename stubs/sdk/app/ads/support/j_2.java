// Stand-in for the Google Mobile Ads SDK's task that hands the initialization status to a listener.
package app.ads.support;

public class j_2 implements Runnable {
    public final app.media.sf settingManager;
    public final g1.c_2 listener;

    public j_2(app.media.sf settingManager, g1.c_2 listener) {
        this.settingManager = settingManager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(settingManager.g);
    }
}
