/*
 * Handles a tap on the settings button of Pocket_Scroll by first lowering the user action count
 * through the activity's AdPreferences. It then either starts SearchSetting for a result at once
 * or, on one path, posts an InterstitialGate built from this listener and starts nothing itself.
 * Options returned from settings are applied by Pocket_Scroll.onActivityResult.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.InterstitialGate;

public class SettingClickListener implements View.OnClickListener {

    /**
     * SettingAdCallback reaches the activity, its helpers and its request code through this field.
     */
    public final Pocket_Scroll pocketScroll;

    public SettingClickListener(Pocket_Scroll pocketScroll) {
        this.pocketScroll = pocketScroll;
    }

    @Override
    public void onClick(View v) {
        Intent settingIntent;
        try {
            // Decrementing first means the zero test below sees the count after this tap.
            if (pocketScroll.adHelper.isUserAction(pocketScroll.getApplicationContext()))
                pocketScroll.adHelper.decrementUserActionCount(pocketScroll.getApplicationContext());
            // Only when val is 0, the main-activity check passes and the count is 0 is the gate posted
            // after 100 ms; every other path, including any exception, opens settings at once.
            int val = pocketScroll.adHelper.randomBelow(2);
            // A nonzero val, such as 1, skips both ad checks and opens settings straight away.
            if (val == 0) {
                if (pocketScroll.adHelper.isMainActivity(pocketScroll.getApplicationContext())) {
                    if (pocketScroll.adHelper.getUserActionCount(pocketScroll.getApplicationContext()) == 0) {
                        Handler mainLooperHandler = new Handler();
                        // new Handler() uses the looper of the thread running the click, so the
                        // gate runs there 100 ms later.
                        mainLooperHandler.postDelayed(new InterstitialGate(this), 100);
                    } else {
                        pocketScroll.startActivityForResult(new Intent(pocketScroll.getApplicationContext(), SearchSetting.class), pocketScroll.SETTINGS_REQUEST_CODE);
                    }
                } else {
                    pocketScroll.startActivityForResult(new Intent(pocketScroll.getApplicationContext(), SearchSetting.class), pocketScroll.SETTINGS_REQUEST_CODE);
                }
            } else {
                pocketScroll.startActivityForResult(new Intent(pocketScroll.getApplicationContext(), SearchSetting.class), pocketScroll.SETTINGS_REQUEST_CODE);
            }

        } catch (Exception e) {
            settingIntent = new Intent(pocketScroll.getApplicationContext(), SearchSetting.class);
            pocketScroll.startActivityForResult(settingIntent, pocketScroll.SETTINGS_REQUEST_CODE);
        }
    }
}
