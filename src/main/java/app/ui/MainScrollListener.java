/*
 * Scroll handler that asks MainActivity for the next page of results once the user nears the end
 * of its staggered grid, or at once after resultState is set to 1. Its own loading flag blocks
 * repeat requests until the item count grows past the count recorded at the last load.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.MainActivity;

public class MainScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;

    public boolean loading = false;
    public int lastItemCount = 0;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = 0, totalItemCount = 0, pastVisibleItems = 0;
        // Stays idle until the activity's first results exist and while a load is running.
        if (!this.activity.loading && this.activity.images.size() > 0) {
            totalItemCount = activity.layoutManager.getItemCount();
            visibleItemCount = activity.layoutManager.getChildCount();

            int[] firstVisibleItemPositions = activity.layoutManager.findFirstVisibleItemPositions(null);

            pastVisibleItems = firstVisibleItemPositions[0];
            if (loading && totalItemCount > lastItemCount) {
                loading = false;
                lastItemCount = totalItemCount;
            }
            // Load more only near the end of the list, or when a load was requested after returning.
            if (loading || (visibleItemCount + pastVisibleItems < totalItemCount - 30) || pastVisibleItems == 0) {
                // Example with 100 items, 9 visible and first visible 65: 74 is not below 70, so a
                // search starts; a first visible position of 0 returns unless resultState is 1.
                if (this.activity.resultState != 1)
                    return;
            }
            // Reset so a forced load happens only once.
            this.activity.resultState = 0;

            loading = true;
            this.activity.startSearch();
        }


    }

    public MainScrollListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
