package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the full-image layouts, whose pages are PhotoViews.
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
