/*
 * A FrameLayout whose media-content and scale-type setters have empty bodies, so calling them
 * changes neither the view nor its children.
 */
package app.ralrirex;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RecentlyNonNull;

@Deprecated
public class MediaView2 extends FrameLayout {
    public MediaView2(@RecentlyNonNull Context context) {
        super(context);
    }

    public void setMediaContent(@RecentlyNonNull admodel.AdMediaContent mediaContent) {
    }

    public void setImageScaleType(@RecentlyNonNull ImageView.ScaleType scaleType) {
    }
}
