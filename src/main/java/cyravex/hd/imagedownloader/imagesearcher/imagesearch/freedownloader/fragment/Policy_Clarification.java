/*
 * Shows the policy clarification screen. It picks a native ad unit id, builds and starts a native
 * ad load into the container, and on a tap of the Permission view checks the runtime permissions
 * that fit the device's SDK level. When nothing is missing it opens Notice and finishes. Otherwise
 * the system dialog answers through onRequestPermissionsResult, which stores one boolean under the
 * "PERMISSISON" key of the "app_version_code" preferences. The editor made in onCreate is shared
 * by both paths.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.fragment;

import adcore.AdLoaderBuilder;
import adcore.AdRequestOptions;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.ads.a7;
import com.google.android.gms.internal.ads.j6_2;
import com.google.android.gms.internal.ads.lb;
import com.google.android.gms.internal.ads.p8;
import com.google.android.gms.internal.ads.q8;

import adsdk.VideoOptionsData;
import adsdk.AdClientFactory;
import app.media.AdsSdkRegistry;
import app.media.AdListenerWrapper;
import app.media.AdRequestBuilder;
import app.media.AdRequestWrapper;
import adsdk.NativeOptionsData;
import app.media.NativeAdLoadedListener;
import adsdk.AdRequestConverter;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import app.ads.support.AdLog;

import app.ads.AdPreferences;
import app.ads.NativeAdListener;
import app.ads.PolicyAdListener;
import app.ads.PolicyNativeLoader;

public class Policy_Clarification extends AppCompatActivity {
    /**
     * Set in onCreate and shared with onRequestPermissionsResult, which writes the permission
     * outcome through it.
     */
    public SharedPreferences.Editor prefsEditor;

    public FrameLayout adContainer;

    public AdPreferences adHelper;

    public PolicyNativeLoader nativeAdManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy__clarification);

        prefsEditor = getSharedPreferences("app_version_code", MODE_PRIVATE).edit();


        // Native ad

        adContainer = findViewById(R.id.native_ad_container);

        adHelper = new AdPreferences();

        nativeAdManager=new PolicyNativeLoader(this,this);

        // The single & is not short-circuit, so isPolicyNative is evaluated even when
        // areAdsEnabled is false. The configured native id is used only when both checks pass and
        // IS_POLICY_NATIVE_ADX is true; in every other case policyNativeId becomes "ABC".
        if (nativeAdManager.config.areAdsEnabled(this) & nativeAdManager.config.isPolicyNative(nativeAdManager.context)) {
            if (nativeAdManager.context.getSharedPreferences("app_version_code", MODE_PRIVATE).getBoolean("IS_POLICY_NATIVE_ADX", false)) {
                nativeAdManager.policyNativeId=nativeAdManager.config.getNativeId(nativeAdManager.context);
            } else {
                nativeAdManager.policyNativeId="ABC";
            }
        } else {
            nativeAdManager.policyNativeId="ABC";

        }

        // The load runs only when the policy native flag is set. It reads policyNativeId, so the
        // id must be chosen above before this block.
        if (adHelper.isPolicyNative(getApplicationContext())) {
            PolicyNativeLoader loader = nativeAdManager;
            FrameLayout container = adContainer;
            String adUnitId = loader.policyNativeId;
            try {
                AdClientFactory clientFactory = AdsSdkRegistry.INSTANCE.clientFactory;
                lb adapterCreator = new lb();
                // The object returned here collects the listener, the options and the ad listener
                // set below, and it is then passed to the AdLoaderBuilder constructor.
                a7 adLoaderBuilder = (a7) new j6_2(clientFactory, this, adUnitId, adapterCreator).d(this, false);
                NativeAdListener nativeAdListener = new NativeAdListener(loader, this, container);
                // Each registration step catches RemoteException on its own and only logs it, so
                // one failed step does not stop the remaining setup or the load.
                try {
                    adLoaderBuilder.F1(new NativeAdLoadedListener(nativeAdListener));
                } catch (RemoteException e) {
                    AdLog.logWarningThrowable("Failed to add google native ad listener", e);
                }
                // Video in the native ad starts muted; these options are wrapped into
                // VideoOptionsData inside the native options passed in the next try.
                AdRequestOptions.Builder optionsBuilder = new AdRequestOptions.Builder();
                optionsBuilder.startMuted = true;
                AdRequestOptions videoOptions = new AdRequestOptions(optionsBuilder);
                try {
                    adLoaderBuilder.s1(new NativeOptionsData(4, false, -1, false, 1, new VideoOptionsData(videoOptions), false, 0));
                } catch (RemoteException e) {
                    AdLog.logWarningThrowable("Failed to specify native ad options", e);
                }
                PolicyAdListener adListener = new PolicyAdListener(loader);
                try {
                    adLoaderBuilder.T3(new AdListenerWrapper(adListener));
                } catch (RemoteException e) {
                    AdLog.logWarningThrowable("Failed to set AdListener.", e);
                }
                AdLoaderBuilder adLoader;
                try {
                    // If building throws RemoteException, an AdLoaderBuilder is still made from
                    // the objects created in the catch, so loadAd below has a loader to call
                    // either way.
                    adLoader = new AdLoaderBuilder(this, adLoaderBuilder.a(), AdRequestConverter.INSTANCE);
                } catch (RemoteException e) {
                    AdLog.logErrorThrowable("Failed to build AdLoader.", e);
                    q8 fallbackLoader = new q8();
                    adLoader = new AdLoaderBuilder(this, new p8(fallbackLoader), AdRequestConverter.INSTANCE);
                }
                // The request adds one test device id before it is wrapped and passed to loadAd.
                AdRequestBuilder requestBuilder = new AdRequestBuilder();
                requestBuilder.testDevices.add("TEST_DEVICE_ID_PLACEHOLDER");
                adLoader.loadAd(new AdRequestWrapper(requestBuilder));
            } catch (Exception e) {
            }
        }


        TextView Permission;
        Permission = findViewById(R.id.Permission);

        Permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up to S (API 31) the two storage permissions are checked together with CAMERA.
                // Above S the else branch drops them and splits again at TIRAMISU.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                    // Each flag becomes 1 when its permission is not granted. Any 1 sends a
                    // request for all three with code 31, in the order write, read, camera, which
                    // the result handler relies on.
                    int write = 0, read = 0, Camera = 0;
                    // check permission
                    if (ContextCompat.checkSelfPermission(Policy_Clarification.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        write = 1;
                    }
                    if (ContextCompat.checkSelfPermission(Policy_Clarification.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        read = 1;
                    }
                    if (ContextCompat.checkSelfPermission(Policy_Clarification.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        Camera = 1;
                    }


                    if (write == 1 || read == 1 || Camera == 1) {

                        ActivityCompat.requestPermissions(Policy_Clarification.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 31);
                    } else {
                        // With nothing missing, the screen opens Notice directly, and no
                        // "PERMISSISON" value is written on this path.
                        startActivity(new Intent(Policy_Clarification.this, Notice.class));

                        finish();
                    }
                } else {
                    int mediaImages = 0;
                    int Camera = 0;
                    if (ContextCompat.checkSelfPermission(Policy_Clarification.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        Camera = 1;
                    }
                    // From TIRAMISU on, READ_MEDIA_IMAGES is checked with CAMERA and both are
                    // requested as code 33 in the order CAMERA, READ_MEDIA_IMAGES. On S_V2, the
                    // only level left for the else, just CAMERA is checked and requested as code
                    // 32.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(Policy_Clarification.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            mediaImages = 1;
                        }
                        if (mediaImages == 1 || Camera == 1) {
                            ActivityCompat.requestPermissions(Policy_Clarification.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, 33);
                        } else {
                            startActivity(new Intent(Policy_Clarification.this, Notice.class));
                            finish();
                        }
                    } else {
                        if (Camera == 1) {
                            ActivityCompat.requestPermissions(Policy_Clarification.this, new String[]{Manifest.permission.CAMERA}, 32);
                        } else {
                            startActivity(new Intent(Policy_Clarification.this, Notice.class));
                            finish();
                        }

                    }


                }


            }
        });
    }

    /**
     * Each request code is matched to the array sent for it, and the outcome is stored as a single
     * boolean under "PERMISSISON". This handler does not move on to Notice, so the user taps
     * Permission again to continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 31: {
                // the write permission is not required for the result
                if (grantResults.length > 0) {
                    // For code 31, index 1 is read and index 2 is camera. For example, results
                    // {denied, granted, granted} store true, and {granted, granted, denied} store
                    // false.
                    prefsEditor.putBoolean("PERMISSISON", (grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED));
                } else {
                    prefsEditor.putBoolean("PERMISSISON", false);
                }
                prefsEditor.apply();
                prefsEditor.commit();

                break;
            }
            case 32: {
                // Only CAMERA was requested, so index 0 alone decides. An empty array from a
                // cancelled dialog stores false.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prefsEditor.putBoolean("PERMISSISON", true);
                } else {
                    prefsEditor.putBoolean("PERMISSISON", false);
                }
                prefsEditor.apply();
                prefsEditor.commit();
                break;
            }
            case 33: {
                // Index 0 is CAMERA and index 1 is READ_MEDIA_IMAGES, matching the order of the
                // code 33 request. Both must be granted to store true.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    prefsEditor.putBoolean("PERMISSISON", true);
                } else {
                    prefsEditor.putBoolean("PERMISSISON", false);
                }
                prefsEditor.apply();
                prefsEditor.commit();
                break;
            }
        }
    }


}
