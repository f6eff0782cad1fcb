/*
 * Shows the saved search history of type 2 in a vertical list, with an optional banner ad above
 * it. onCreate wires everything in one pass: it refreshes the banner id, spends one stored
 * user-action count when one is available, decides whether to load the banner, and hands a
 * SearchHistory to the list adapter. Leaving by the back button or the up arrow returns result
 * code 103 together with the launching intent.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.log;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FinishClickListener;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import app.ads.AdPreferences;
import app.ads.HistoryBannerLoader;

import app.imagesearch.SearchHistory;
import gallery.HistoryAdapter;

public class Rev_HistoryActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int NO_RESULT = 0;
    public AdPreferences adsHelper;
    public HistoryBannerLoader bannerAd;
    public SearchHistory historyHelper;
    public FrameLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_past);
        LinearLayout noResult = findViewById(R.id.defaultMsg);
        // The empty-state message starts hidden, and nothing in this activity shows it again.
        noResult.setVisibility(View.GONE);
        adsHelper = new AdPreferences();
        bannerAd = new HistoryBannerLoader(getApplicationContext(), this);
        // The banner id is refreshed here so that loadBanner below reads the current
        // historyBannerId.
        bannerAd.updateHistoryBannerId();
        if (adsHelper.isUserAction(getApplicationContext())) {
            // The count is lowered only when isUserAction is true for this context.
            adsHelper.decrementUserActionCount(getApplicationContext());
        }
        bannerContainer = findViewById(R.id.History_Banner);
        historyHelper = new SearchHistory(this);
        // getHistory(2) is only used for its size here; the adapter below reads the same type
        // 2 items, so the banner stays hidden whenever the list is empty.
        if (historyHelper.getHistory(2).size() == 0 ||
                !adsHelper.isHistoryBanner(getApplicationContext())) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerAd.loadBanner(this, bannerContainer, bannerAd.historyBannerId);
        }
        RecyclerView viewRecycler = findViewById(R.id.downloadImageRecyclerView);
        ImageView backBtn = findViewById(R.id.back_history);
        backBtn.setOnClickListener(new FinishClickListener(this));
        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(new HistoryAdapter(this, historyHelper, 2));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it sets the same 103 result before the
        // activity closes.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // The caller receives code 103 with the original intent whenever the user leaves this
        // screen by back or up.
        setResult(103, getIntent());
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
    }

}
