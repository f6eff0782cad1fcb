/*
 * Lists the stored search history of category CATEGORY_HISTORY in a vertical list, using
 * SearchHistory for storage and HistoryAdapter for display. A banner shows only when that history
 * is not empty and the ad setting allows it. Every back press, including the toolbar up button,
 * returns SEARCH_CLEAR_STATUS_CODE with the launching intent to the caller.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imagesearch.SearchHistory;

import app.ui.FinishClickListener;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import app.ads.AdPreferences;
import app.ads.HistoryBannerLoader;

import gallery.HistoryAdapter;

public class HistoryActivity extends AppCompatActivity  implements View.OnClickListener {

    public SearchHistory historyDb;

    public FrameLayout bannerContainer;

    public HistoryBannerLoader bannerAd;
    public AdPreferences adHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_past);
        LinearLayout emptyMessageView = findViewById(R.id.defaultMsg);
        emptyMessageView.setVisibility(View.GONE);
        adHelper = new AdPreferences();

        bannerAd = new HistoryBannerLoader(getApplicationContext(),HistoryActivity.this);
        bannerAd.updateHistoryBannerId();

        if (adHelper.isUserAction(getApplicationContext())) {
            adHelper.decrementUserActionCount(getApplicationContext());
        }

        bannerContainer = findViewById(R.id.History_Banner);
        historyDb = new SearchHistory(HistoryActivity.this);

        // The flag stays false unless both checks pass, so the container is hidden in every other
        // case, for example an empty history with banners allowed.
        boolean isBannerSet = false;
        if (historyDb.getHistory(CATEGORY_HISTORY).size()!=0) {
            if (adHelper.isHistoryBanner(getApplicationContext())) {

                isBannerSet = true;
                bannerAd.loadBanner(this, bannerContainer, bannerAd.historyBannerId);
            }
        }
        if (!isBannerSet){
            bannerContainer.setVisibility(View.GONE);
        }


        RecyclerView historyRecyclerView = findViewById(R.id.downloadImageRecyclerView);
        ImageView backButton = findViewById(R.id.back_history);
        backButton.setOnClickListener(new FinishClickListener(this));

        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same category constant is given to the adapter and to the banner check, so both look
        // at the same entries.
        HistoryAdapter adapter = new HistoryAdapter(this,historyDb,CATEGORY_HISTORY);

        historyRecyclerView.setAdapter(adapter);

    }



    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives code 103 each time the screen is closed this way.
        setResult(SEARCH_CLEAR_STATUS_CODE, getIntent());
        super.onBackPressed();
    }

    public static final int CATEGORY_HISTORY = 2;
    public static final int SEARCH_CLEAR_STATUS_CODE = 103;

    public static final int defaultType = 0;




    @Override
    public boolean onSupportNavigateUp() {
        // The up button goes through onBackPressed, so it also sets the result code.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View v) {

    }
}
