// Stand-in for the Google Mobile Ads SDK class nativead.MediaView.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(admodel.AdMediaContent mediaContent) { }
}
