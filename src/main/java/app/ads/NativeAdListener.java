package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAdView;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

// Native-ad listener of the policy screen: shows each loaded ad in the container, as
// NoticeNativeLoader does, holding only the latest ad on the loader.
public class NativeAdListener implements o1.b_2.c_2 {
    public final PolicyNativeLoader loader;
    public final Activity activity;
    public final FrameLayout container;

    public NativeAdListener(PolicyNativeLoader loader, Activity activity, FrameLayout container) {
        this.loader = loader;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void a(@NonNull o1.b_2 nativeAd) {
        if (loader.nativeAd != null) {
            loader.nativeAd.a();
        }
        loader.nativeAd = nativeAd;
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        NoticeNativeLoader.populateNativeAdView(nativeAd, adView, new PolicyNativeCallback(loader));
        container.removeAllViews();
        container.addView(adView);
    }
}
