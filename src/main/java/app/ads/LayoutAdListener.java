package app.ads;

import android.view.View;
import android.widget.FrameLayout;

// Ad listener that hides its container when the ad fails to load.
public class LayoutAdListener extends a1.a_2 {
    public final FrameLayout layout;

    /**
     * Only the container is stored. It is hidden on load failure and is not made visible again
     * here.
     */
    public LayoutAdListener(AdSlotBase slot, FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void c(com.google.android.gms.ads.d_2 loadAdError) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public void d() { }

}
