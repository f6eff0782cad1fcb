package ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Pocket_Scroll;

/**
 * Starts the next search page as Pocket_Scroll's grid nears its end, or once after returning from
 * the detail screen (returnState 1).
 */
public class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final Pocket_Scroll activity;
    /**
     * Held after a request until the item count grows past lastItemCount.
     */
    public boolean loading = false;
    public int lastItemCount = 0;

    public SearchScrollListener(Pocket_Scroll activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!this.activity.loading && this.activity.imageList.size() > 0) {
            int totalItemCount = activity.gridLayoutManager.getItemCount();
            int visibleItemCount = activity.gridLayoutManager.getChildCount();
            int firstVisibleItem = activity.gridLayoutManager.findFirstVisibleItemPositions(null)[0];
            if (loading && totalItemCount > lastItemCount) {
                loading = false;
                lastItemCount = totalItemCount;
            }
            if (loading || (visibleItemCount + firstVisibleItem < totalItemCount - 30) || firstVisibleItem == 0) {
                if (this.activity.returnState != 1)
                    return;
            }
            this.activity.returnState = 0;
            loading = true;
            this.activity.startSearch();
        }
    }
}
