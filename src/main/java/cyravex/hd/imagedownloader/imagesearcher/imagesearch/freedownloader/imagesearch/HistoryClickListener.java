/*
 * Handles taps on the History icon that Reverse_MainActivity.onCreate wires up. Each tap ends
 * either with HistoryActivity opened for a result under code 103 or with a delayed
 * InterstitialGate. The AdPreferences user action count is decremented first when isUserAction
 * holds. The InterstitialGate is posted after 100 ms only when randomBelow(2) returns 0,
 * isMainActivity holds and the count has reached zero; every other path opens the screen directly,
 * including an exception from the preference calls.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.InterstitialGate;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.HistoryActivity;

public class HistoryClickListener implements View.OnClickListener {
    /**
     * Public so that HistoryAdListener can reach the activity's ads manager and start screens from
     * it.
     */
    public final Reverse_MainActivity mainActivity;

    public HistoryClickListener(final Reverse_MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (mainActivity.Manager_.isUserAction(mainActivity.getApplicationContext())) {
                mainActivity.Manager_.decrementUserActionCount(mainActivity.getApplicationContext());
            }
            if (mainActivity.Manager_.randomBelow(2) == 0) {
                if (mainActivity.Manager_.isMainActivity(mainActivity.getApplicationContext())) {
                    // The count read here is the one left after the decrement above.
                    if (mainActivity.Manager_.getUserActionCount(mainActivity.getApplicationContext()) != 0) {
                        mainActivity.startActivityForResult(new Intent(mainActivity.getApplicationContext(), HistoryActivity.class), 103);
                    } else {
                        // The delayed task takes over opening the history screen
                        new Handler().postDelayed(new InterstitialGate(this), 100);
                    }
                } else {
                    mainActivity.startActivityForResult(new Intent(mainActivity.getApplicationContext(), HistoryActivity.class), 103);
                }
            } else {
                mainActivity.startActivityForResult(new Intent(mainActivity.getApplicationContext(), HistoryActivity.class), 103);
            }
        } catch (Exception e) {
            mainActivity.startActivityForResult(new Intent(mainActivity.getApplicationContext(), HistoryActivity.class), 103);
        }
    }
}
