/*
 * One click handler that can finish any of four activities: each constructor overload records a
 * type code together with its activity, and onClick casts the target back by that code. Both
 * fields are final, so the pairing set at construction holds for the listener's whole life.
 */
package app.ui;

import android.view.View;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.HistoryActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.ImageDetailActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.RevImageDetailActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.log.Rev_HistoryActivity;

public final class FinishClickListener implements View.OnClickListener {

    // Tells which activity class the target is.
    public final int type;
    /**
     * Stored as Object; the cast in onClick holds because each constructor pairs it with the
     * matching type code.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ((HistoryActivity) target).finish();
                return;
            case 1:
                ((ImageDetailActivity) target).finish();
                return;
            case 2:
                ((RevImageDetailActivity) target).finish();
                return;
            // Handles code 3 from the Rev_HistoryActivity constructor; any other value would also
            // land here.
            default:
                ((Rev_HistoryActivity) target).finish();
        }
    }

    public FinishClickListener(ImageDetailActivity imageDetailActivity) {
        super();
        this.type = 1;
        this.target = imageDetailActivity;
    }

    public FinishClickListener(HistoryActivity historyActivity) {
        super();
        this.type = 0;
        this.target = historyActivity;
    }

    public FinishClickListener(RevImageDetailActivity revImageDetailActivity) {
        super();
        this.type = 2;
        this.target = revImageDetailActivity;
    }

    public FinishClickListener(Rev_HistoryActivity rev_historyActivity) {
        super();
        this.type = 3;
        this.target = rev_historyActivity;
    }
}
