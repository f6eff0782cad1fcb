/*
 * Chooses the download-screen banner unit id from preference flags and shows a banner in a
 * FrameLayout supplied by the caller. updateDownloadBannerId sets bannerId, and the caller then
 * passes an id to loadBanner. loadBanner replaces any earlier bannerView and adds the new one to
 * the container only when its listener gets e().
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class DownloadBannerLoader {
    public Context context;
    public AdPreferences config;
    public @NonNull String bannerId = "ABC";
    public a1.h_2 bannerView;

    public DownloadBannerLoader(Context context, Activity activity) {
        this.context = context;
        this.config = new AdPreferences();
    }


    public void updateDownloadBannerId() {
        // An id other than "ABC" needs four flags: NO_ADS off, IS_DOWNLOAD_IMAGE_BANNER on,
        // IS_DOWNLOAD_IMAGE_BANNER_ADX on, and IS_ADX on, because getBannerId checks IS_ADX again.
        // With IS_ADX off, the first three alone still yield "ABC".
        if (config.areAdsEnabled(context) & config.isDownloadImageBanner(context)
                && context.getSharedPreferences("app_version_code", 0).getBoolean("IS_DOWNLOAD_IMAGE_BANNER_ADX", false)) {
            bannerId = config.getBannerId(context);
        } else {
            bannerId = "ABC";
        }
    }

    /**
     * Uses the bannerId argument, not the field, so the caller decides which id is loaded.
     */
    public void loadBanner(@NonNull Activity activity, @NonNull FrameLayout banner, @NonNull String bannerId) {
        try {
            // The old view is taken out of this container before its a() is called and the field
            // is overwritten, so a repeated call does not leave the old view displayed.
            if (bannerView != null) {
                banner.removeView(bannerView);
                bannerView.a();
            }
            bannerView = new a1.h_2(activity);
            bannerView.setAdUnitId(bannerId);
            bannerView.setAdSize(a1.f_2.h);
            a1.d_2.a_2 builder = new a1.d_2.a_2();
            bannerView.b(new a1.d_2(builder));

            bannerView.setAdListener(new a1.a_2() {
                @Override
                public void b() {
                }
                @Override
                public void c(@NonNull com.google.android.gms.ads.d_2 loadAdError) {
                    // A failed load hides the whole container; a later loaded banner shows it again.
                    banner.setVisibility(View.GONE);
                }
                @Override
                public void d() {
                }
                @Override
                public void e() {
                    // Clears any other child first, so the container ends up holding only the
                    // newly loaded view.
                    banner.removeAllViews();
                    banner.addView(bannerView);
                    banner.setVisibility(View.VISIBLE);
                }
                @Override
                public void f() {
                }
                @Override
                public void m0() {
                }
            });

        } catch (Exception exception) {

        }
    }
}
