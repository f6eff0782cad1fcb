package ui;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.Reverse_MainActivity;

/**
 * Opens the detail of a search-by-image result, posted when the tap may show an interstitial first.
 */
public class OpenDetailRunnable implements Runnable {
    private final Reverse_MainActivity activity;
    private final int position;

    public OpenDetailRunnable(Reverse_MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        Reverse_MainActivity.openDetailAt(activity, position);
    }
}
