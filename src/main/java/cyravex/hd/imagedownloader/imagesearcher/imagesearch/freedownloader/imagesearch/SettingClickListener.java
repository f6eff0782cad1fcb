/*
 * Handles taps on the Setting icon wired up in Reverse_MainActivity.onCreate, opening
 * Rev_SettingActivity for a result under code 103 either at once or through an InterstitialGate
 * posted after 100 ms. The user action count is decremented first when isUserAction holds. The
 * delayed path is taken only when isMainActivity holds and the count has then reached zero. Unlike
 * the History tap there is no randomBelow check, and any exception still opens the settings
 * directly.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.InterstitialGate;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.data.Rev_SettingActivity;

public class SettingClickListener implements View.OnClickListener {
    /**
     * Public so that SettingAdListener can reach the activity's ads manager and start the settings
     * screen.
     */
    public final Reverse_MainActivity mainActivity;

    public SettingClickListener(final Reverse_MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (mainActivity.Manager_.isUserAction(mainActivity.getApplicationContext())) {
                mainActivity.Manager_.decrementUserActionCount(mainActivity.getApplicationContext());
            }
            if (mainActivity.Manager_.isMainActivity(mainActivity.getApplicationContext())) {
                if (mainActivity.Manager_.getUserActionCount(mainActivity.getApplicationContext()) != 0) {
                    mainActivity.startActivityForResult(new Intent(mainActivity.getApplicationContext(), Rev_SettingActivity.class), 103);
                } else {
                    // The delayed task takes over opening the settings screen
                    new Handler().postDelayed(new InterstitialGate(this), 100);
                }
            } else {
                mainActivity.startActivityForResult(new Intent(mainActivity.getApplicationContext(), Rev_SettingActivity.class), 103);
            }
        } catch (Exception e) {
            mainActivity.startActivityForResult(new Intent(mainActivity.getApplicationContext(), Rev_SettingActivity.class), 103);
        }
    }
}
