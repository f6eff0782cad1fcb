// Stand-in for PhotoView's zoomable image view (com.github.chrisbanes.photoview.PhotoView, served only
// by JitPack): a plain ImageView that the layouts inflate; the app calls only ImageView's members.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
