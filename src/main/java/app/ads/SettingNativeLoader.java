/*
 * Chooses the setting-screen native unit id from preference flags and loads one native ad into a
 * caller-supplied FrameLayout. loadNative configures a loader for the passed id and registers a
 * listener. On each delivered ad, the listener inflates R.layout.ad_unified, binds it through
 * populateNativeAdView and puts it in the container; then a single request is issued. nativeAd
 * keeps only the most recent ad. Exceptions during setup are swallowed and failed loads have empty
 * callbacks, so the container keeps its current content.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.a7;
import com.google.android.gms.internal.ads.j6_2;
import com.google.android.gms.internal.ads.lb;
import com.google.android.gms.internal.ads.p8;
import com.google.android.gms.internal.ads.q8;

import app.media.dg;
import app.media.ef;
import app.media.ff;
import app.media.le;
import app.media.nf;
import app.media.of;
import app.media.rn;
import app.media.si;
import app.media.sn;
import app.media.te;
import app.media.uf;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import app.ads.support.s0_2;

import java.util.Objects;

public class SettingNativeLoader {
    public Context context;
    public AdPreferences config;
    public @NonNull String settingNativeId = "ABC";
    public o1.b_2 nativeAd;


    public SettingNativeLoader(Context context, Activity activity) {
        this.context = context;
        this.config = new AdPreferences();
    }

    public void updateSettingNativeId() {
        // The id changes from "ABC" only when NO_ADS is off and IS_SETTING_NATIVE,
        // IS_SETTING_NATIVE_ADX and IS_ADX are all on; the last is tested inside getNativeId.
        if (config.areAdsEnabled(context) & config.isSettingNative(context)
                && context.getSharedPreferences("app_version_code", 0).getBoolean("IS_SETTING_NATIVE_ADX", false)) {
            settingNativeId = config.getNativeId(context);
        } else {
            settingNativeId = "ABC";
        }
    }

    /**
     * The settingNativeId parameter shadows the field, so the caller's value is the id that is
     * requested.
     */
    public void loadNative(@NonNull Activity activity, @NonNull FrameLayout native_main_container, @NonNull String settingNativeId) {
        try {
            y1.g_2.f(activity, "context cannot be null");
            ef adsSdkInstance = ff.f.b;
            lb adapter = new lb();
            Objects.requireNonNull(adsSdkInstance);
            // Each configuration call below is wrapped separately, so a RemoteException is passed
            // to s0_2 and the remaining setup continues.
            a7 adLoader = (a7) new j6_2(adsSdkInstance, activity, settingNativeId, adapter).d(activity, false);



            o1.b_2.c_2 listener =
                    new o1.b_2.c_2() {
                        @Override
                        public void a(@NonNull o1.b_2 nativeAdLocal) {
                            // The earlier ad gets a() before the reference is overwritten, leaving
                            // only the newest delivery in the field.
                            if (nativeAd != null) {
                                nativeAd.a();
                            }
                            nativeAd = nativeAdLocal;
                            // The view is inflated without a parent and bound before it is
                            // attached.
                            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                            populateNativeAdView(nativeAd, adView);
                            // Removes the previous ad view so only the new one is shown.
                            native_main_container.removeAllViews();
                            native_main_container.addView(adView);
                        }

                    };

            try {
                adLoader.F1(new sn(listener));
            } catch (RemoteException e) {
                s0_2.k("Failed to add google native ad listener", e);
            }

            a1.o_2.a_2 optionsBuilder = new a1.o_2.a_2();
            optionsBuilder.a = true;
            a1.o_2 options = new a1.o_2(optionsBuilder);
            try {
                adLoader.s1(new si(4, false, -1, false, 1, new dg(options), false, 0));
            } catch (RemoteException e) {
                s0_2.k("Failed to specify native ad options", e);
            }

            try {
                adLoader.T3(new le(new a1.a_2() {
                    // Both callbacks do nothing, so a failed load leaves the container's current
                    // content and visibility unchanged.
                    @Override
                    public void c(@NonNull com.google.android.gms.ads.d_2 loadAdError) {
                    }

                    @Override
                    public void d() {

                    }
                }));
            } catch (RemoteException e) {
                s0_2.k("Failed to set AdListener.", e);
            }

            a1.c_2 adLoader2;
            try {
                // When adLoader.a() throws RemoteException, the fallback loader built on p8(new
                // q8()) still lets the request go out.
                adLoader2 = new a1.c_2(activity, adLoader.a(), te.a);
            } catch (RemoteException e) {
                s0_2.h("Failed to build AdLoader.", e);
                adLoader2 = new a1.c_2(activity, new p8(new q8()), te.a);
            }
            nf requestBuilder = new nf();
            // A fixed string goes into the builder's list d before the request object is built
            // from it.
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            adLoader2.a(new of(requestBuilder));

        } catch (Exception exception) {

        }
    }

    /**
     * Registers each named child of R.layout.ad_unified on adView and fills it from nativeAd. A
     * null optional value makes its view INVISIBLE, so the layout keeps its space; a present value
     * makes it VISIBLE with the content. The icon is the exception: it uses GONE and collapses.
     * The headline and media get no null check. Unlike the notice loader's static version, this
     * one builds its own SettingNativeCallback.
     */
    private void populateNativeAdView(o1.b_2 nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        adView.getMediaView().setMediaContent(nativeAd.f());

        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        // The cast requires the delivered ad to be an rn, whose field c gives the icon drawable
        // through c.b.
        rn nativeAdImpl = (rn) nativeAd;

        if (nativeAdImpl.c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAdImpl.c.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        a1.n_2 vc = ((uf) nativeAd.f()).b();

        // A SettingNativeCallback is attached only when vc.a() is true; otherwise no video
        // callback is set.
        if (vc.a()) {
            ((uf) nativeAd.f()).a();
            vc.b(new SettingNativeCallback(this));
        }
    }
}
