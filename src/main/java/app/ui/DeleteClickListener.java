/*
 * Dialog button handler that deletes the activity's selected downloaded images from disk and from
 * the shared static file list. It then leaves selection mode and refreshes the grid and the empty
 * state. Nothing happens when no position is selected.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.PorterDuff;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.DownloadedImageActivity;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

public class DeleteClickListener implements DialogInterface.OnClickListener {

    public final DownloadedImageActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //1. get selected items and delete it
        if (this.activity.selectedPositions.size() > 0) {
            // Sorting in descending order keeps each index-based removal from shifting the lower
            // positions still to be processed: with selections 1 and 3, removing 3 first leaves 1
            // valid, while removing 1 first would move the old 3 to index 2.
            Collections.sort(this.activity.selectedPositions);
            Collections.reverse(this.activity.selectedPositions);
            Iterator<Integer> iterator = this.activity.selectedPositions.iterator();

            while (iterator.hasNext()) {
                Integer position = iterator.next();
                File file = new File(DownloadedImageActivity.imageFiles.get(position.intValue()).getAbsolutePath());
                boolean deleted = file.delete();
                // A file that fails to delete stays in the list; intValue() makes remove take an
                // index, not the Integer as an object.
                if (deleted) {
                    DownloadedImageActivity.imageFiles.remove(position.intValue());
                }
            }

            this.activity.recyclerView.getAdapter().notifyDataSetChanged();
            this.activity.inActionMode = false;
            this.activity.selectedPositions.clear();
            this.activity.backButton.setColorFilter(this.activity.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            this.activity.titleView.setTextColor(this.activity.getResources().getColor(R.color.colorPrimary));
            this.activity.recyclerView.getAdapter().notifyDataSetChanged();
            this.activity.updateEmptyState(DownloadedImageActivity.imageFiles.size() <= 0);
            this.activity.actionMode.finish();

        }
    }

    public DeleteClickListener(DownloadedImageActivity activity) {
        this.activity = activity;
    }
}
