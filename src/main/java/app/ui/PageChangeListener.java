/*
 * Forwards every page the ViewPager selects, as a zero-based position, to the activity's
 * updatePageTitle. The other page callbacks keep SimpleOnPageChangeListener's empty defaults.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.DownloadedImagpagerActivity;

/**
 * Keeps the downloaded-image pager's "i/n" title on the page shown.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final DownloadedImagpagerActivity activity;

    @Override
    public void onPageSelected(int position) {
        activity.updatePageTitle(position);
    }

    public PageChangeListener(DownloadedImagpagerActivity activity) {
        this.activity = activity;
    }
}
