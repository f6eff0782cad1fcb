/*
 * Opens the detail view for a clicked search result, sharing the adapter's image list through
 * ImageDataStore and starting under request code 901.
 */
package app.ui;

import android.content.Intent;

import app.imagesearch.ImageDataStore;

import listeners.ImageClickListener;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.ImageDetailActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.MainActivity;

public class MainImageClickListener implements ImageClickListener {
    public final MainActivity activity;

    @Override
    public final void onImageClick(int position) {
        // Value 2 marks the main list as left for a detail view.
        this.activity.resultState = 2;

        try {
            // Any failure is swallowed, leaving ImageDataStore's previous list in place.
            ImageDataStore.images = this.activity.imageAdapter.images;
        } catch (Exception e) {
            e.getMessage();
        }

        // currentPos is the click position unchanged.
        this.activity.startActivityForResult((new Intent(this.activity, ImageDetailActivity.class)).putExtra("searchOption", MainActivity.searchOptions).putExtra("currentPos", position), 901);
    }

    public MainImageClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
