/*
 * Shows the notice screen with an optional native ad. A tap on the Permission view records in the
 * "app_version_code" preferences that this step is done, then moves on to Start_activity. The
 * editor is created in onCreate before the click listener is attached, and the handler writes
 * through that same editor.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Start_activity;

import app.ads.AdPreferences;
import app.ads.NoticeNativeLoader;

public class Notice extends AppCompatActivity {

    public SharedPreferences.Editor prefsEditor;

    public FrameLayout adContainer;

    public AdPreferences adHelper;

    public NoticeNativeLoader nativeAdLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);


        prefsEditor = getSharedPreferences("app_version_code", MODE_PRIVATE).edit();

        // Native ad


        adContainer = findViewById(R.id.native_ad_container);
        adHelper = new AdPreferences();


        nativeAdLoader = new NoticeNativeLoader(this, this);

        // The notice native id is refreshed first because the load below reads
        // nativeAdLoader.noticeNativeId, so the ad uses whatever id this call leaves there.
        nativeAdLoader.updateNoticeNativeId();

        // The ad is requested only when AdPreferences reports the policy native flag for the
        // application context; otherwise no load is started and adContainer is left as inflated.
        if (adHelper.isPolicyNative(getApplicationContext())) {
            nativeAdLoader.loadNative(this, adContainer, nativeAdLoader.noticeNativeId);
        }


        TextView Permission;
        Permission = findViewById(R.id.Permission);

        Permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // POLICY is set to true in the same "app_version_code" file opened above. This
                // screen is then finished, and FLAG_ACTIVITY_CLEAR_TOP removes any activities
                // above an existing Start_activity in the task, so back does not lead here again.
                prefsEditor.putBoolean("POLICY", true);
                prefsEditor.apply();
                prefsEditor.commit();
                startActivity(new Intent(Notice.this, Start_activity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
