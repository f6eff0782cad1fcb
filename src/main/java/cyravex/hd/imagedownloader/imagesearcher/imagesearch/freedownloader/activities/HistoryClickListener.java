/*
 * Handles a tap on the history button of Pocket_Scroll by first lowering the user action count
 * through the activity's AdPreferences. It then either starts HistoryActivity for a result at once
 * or, on one narrow path, posts an InterstitialGate built from this listener. The gate path starts
 * no activity here.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.InterstitialGate;

public class HistoryClickListener implements View.OnClickListener {
    /**
     * HistoryAdCallback reaches the activity, its helpers and its request code through this field.
     */
    public final Pocket_Scroll pocketScroll;

    public HistoryClickListener(Pocket_Scroll pocketScroll) {
        this.pocketScroll = pocketScroll;
    }

    @Override
    public void onClick(View v) {
        Intent historyIntent;
        try {
            // The decrement comes before the roll, so the zero test below sees the count as it
            // stands after this tap.
            if (pocketScroll.adHelper.isUserAction(pocketScroll.getApplicationContext()))
                pocketScroll.adHelper.decrementUserActionCount(pocketScroll.getApplicationContext());
            // Only when val is 0, the main-activity check passes and the count is 0 is the gate posted
            // after 100 ms; every other path, including any exception, opens history at once.
            int val = pocketScroll.adHelper.randomBelow(2);
            // A nonzero val, such as 1, skips both ad checks and opens history straight away.
            if (val == 0) {
                if (pocketScroll.adHelper.isMainActivity(pocketScroll.getApplicationContext())) {
                    if (pocketScroll.adHelper.getUserActionCount(pocketScroll.getApplicationContext()) == 0) {
                        Handler mainLooperHandler = new Handler();
                        // new Handler() binds to the looper of the thread handling the click, so
                        // the gate runs on that thread 100 ms later.
                        mainLooperHandler.postDelayed(new InterstitialGate(this), 100);
                    } else {
                        pocketScroll.startActivityForResult(new Intent(pocketScroll.getApplicationContext(), HistoryActivity.class), pocketScroll.HISTORY_REQUEST_CODE);
                    }
                } else {
                    pocketScroll.startActivityForResult(new Intent(pocketScroll.getApplicationContext(), HistoryActivity.class), pocketScroll.HISTORY_REQUEST_CODE);
                }
            } else {
                pocketScroll.startActivityForResult(new Intent(pocketScroll.getApplicationContext(), HistoryActivity.class), pocketScroll.HISTORY_REQUEST_CODE);
            }

        } catch (Exception e) {
            historyIntent = new Intent(pocketScroll.getApplicationContext(), HistoryActivity.class);
            pocketScroll.startActivityForResult(historyIntent, pocketScroll.HISTORY_REQUEST_CODE);
        }
    }
}
