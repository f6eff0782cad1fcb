package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A pager page that shows one image: its progress view, and the message of a failed load.
 */
public class PagerItemView extends FrameLayout {
    public View mProgress;
    public String errorMessage;

    public PagerItemView(Context context) {
        super(context);
    }

    /** Posted when a page's image load ends: status 1 on success, 2 on error. */
    public static class LoadEvent {
        public final int position;
        public final int status;

        public LoadEvent(int position, int status) {
            this.position = position;
            this.status = status;
        }
    }
}
