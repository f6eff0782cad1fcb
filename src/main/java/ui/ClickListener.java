package ui;

import android.content.Intent;

import app.imagesearch.ImageDataStore;

import listeners.ImageClickListener;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.ImageDetailActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Pocket_Scroll;

/**
 * Tap on a Pocket_Scroll result: hands the results to the detail pager and opens it at that
 * position under DETAIL_REQUEST_CODE.
 */
public class ClickListener implements ImageClickListener {
    public final Pocket_Scroll activity;

    public ClickListener(Pocket_Scroll activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageClick(int position) {
        this.activity.returnState = 2;
        ImageDataStore.images = this.activity.imageAdapter.images;
        this.activity.startActivityForResult(new Intent(this.activity, ImageDetailActivity.class).putExtra("searchOption", Pocket_Scroll.searchOptions).putExtra("currentPos", position), Pocket_Scroll.DETAIL_REQUEST_CODE);
    }
}
