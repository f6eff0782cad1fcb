// Stand-in for the Google Mobile Ads SDK's listener that hears the end of initialization.
package app.media;

public class rf {
    public final sf settingManager;

    public rf(sf settingManager) {
        this.settingManager = settingManager;
    }

    public void a() {
        settingManager.complete();
    }
}
