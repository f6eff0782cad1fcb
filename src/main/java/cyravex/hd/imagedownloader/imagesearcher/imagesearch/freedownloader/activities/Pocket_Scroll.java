/*
 * Runs a paged image search screen. A query from the launching intent, the search box or a tapped
 * suggestion is written into the shared static searchOptions. startSearch then runs an
 * ImageSearchTask for the current pageNumber, and its results return through onResults into
 * imageList and the three-column grid. Typing is debounced through mHandler into a suggestion
 * request. The history and settings buttons go through their click listeners before those screens
 * start for a result, and onActivityResult applies returned settings and can restart the search.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.ads.AdPreferences;
import app.ads.InterstitialAdManager;
import app.download.ImageSearchTask;
import app.imagesearch.RequestManager;
import app.imagesearch.SearchHistory;
import ui.ClickListener;
import ui.SearchScrollListener;
import ui.VolleyErrorListener;
import ui.VolleySuccessListener;

import gallery.ImageAdapter;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.SearchOptions;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Pocket_Scroll extends AppCompatActivity implements ImageSearchTask.ResultListener, View.OnClickListener {

    /**
     * Rows for the grid; submitQuery empties it and onResults appends each accepted page before
     * notifying the adapter.
     */
    public ArrayList<ImageData> imageList = new ArrayList<>();

    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager gridLayoutManager;
    public ImageAdapter imageAdapter;
    public ImageSearchTask searchTask;
    /**
     * Static, so every instance of this activity shares one query and option set; onActivityResult
     * may replace the whole object with the one returned from settings.
     */
    public static SearchOptions searchOptions = new SearchOptions();
    /**
     * Set true when startSearch launches a task and back to false when onResults accepts or drops
     * a page.
     */
    public boolean loading = false;
    /**
     * Page the next startSearch asks for: 0 after a new query, then one past the page onResults
     * last accepted.
     */
    public int pageNumber = 0;
    public SearchView searchView;
    public SimpleCursorAdapter suggestionAdapter;
    public ImageView settingButton;
    public ImageView historyButton;
    public SearchHistory searchHelper;
    public LinearLayout timeoutLayout;
    /**
     * Set to 1 after the detail screen returns; while it equals 2, onResults drops incoming
     * results.
     */
    public int returnState = 0;
    public AdPreferences adHelper;
    public InterstitialAdManager interstitialHelper;
    public static final int SETTINGS_REQUEST_CODE = 101, HISTORY_REQUEST_CODE = 103;
    public static final int DETAIL_REQUEST_CODE = 901;
    /**
     * Replaced in onCreate by a handler with a callback; the query listener reads this field when
     * text changes, so its messages reach the replacement.
     */
    public Handler mHandler = new Handler();
    /**
     * Gets each query for which SearchHistory.addToHistory answers with a non-empty string.
     */
    public ArrayList<String> recentQueries = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pocket_scroll);
        setSupportActionBar(findViewById(R.id.toolbar));
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbarLayout.setContentScrimColor(this.getResources().getColor(R.color.colorPrimary));
        // Permits every operation, disk and network access included, on the main thread from here
        // on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        adHelper = new AdPreferences();
        interstitialHelper = new InterstitialAdManager(getApplicationContext());
        // Lowers the user action count once per creation, the same step each toolbar tap takes.
        if (adHelper.isUserAction(getApplicationContext())) {
            adHelper.decrementUserActionCount(getApplicationContext());
        }
        historyButton = (ImageView) findViewById(R.id.History);
        settingButton = (ImageView) findViewById(R.id.Setting);
        historyButton.setOnClickListener(new HistoryClickListener(Pocket_Scroll.this));
        settingButton.setOnClickListener(new SettingClickListener(Pocket_Scroll.this));
        Intent searchInIntent = getIntent();
        // Null when the launch carried no SearchString extra; the end of onCreate turns that into
        // an empty query.
        String query = searchInIntent.getStringExtra("SearchString");
        timeoutLayout = findViewById(R.id.networkTimeout);
        // Starts with no cursor; rows bind the "suggestion" column into text_cursor.
        suggestionAdapter = new SimpleCursorAdapter(Pocket_Scroll.this, R.layout.cursor_layout, null,
                new String[]{"suggestion"}, new int[]{R.id.text_cursor}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        searchOptions.query = query;
        searchView = (SearchView) findViewById(R.id.search_id);
        ImageView backButton = findViewById(R.id.back_main);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        // TextUtils.isEmpty treats null as empty, so only a real launch query drops focus here;
        // otherwise focus stays as setIconified left it.
        if (!TextUtils.isEmpty(searchOptions.query)) {
            searchView.clearFocus();
        }
        SearchView.SearchAutoComplete txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        txtSearch.setHintTextColor(Pocket_Scroll.this.getResources().getColor(R.color.colorPrimary));
        txtSearch.setTextColor(Pocket_Scroll.this.getResources().getColor(R.color.colorPrimary));

        // Reset the cursor drawable so the cursor takes the text color
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            // Any failure, such as the field not existing on the running platform, is swallowed
            // and the default cursor drawable stays.
            mCursorDrawableRes.set(txtSearch, 0);

        } catch (Exception e) {
        }
        // submit is false, so filling in the launch query starts no search; the call at the end of
        // onCreate does that.
        searchView.setQuery(searchOptions.query, false);
        searchView.setFocusable(false);
        searchView.setSuggestionsAdapter(suggestionAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Column 1 is read, so the cursor behind the suggestions must hold the suggestion
                // text in its second column.
                MatrixCursor cursor = (MatrixCursor) suggestionAdapter.getItem(position);
                String suggestion = cursor.getString(1);
                submitQuery(suggestion);
                // Uses submit false so that showing the chosen text does not fire
                // onQueryTextSubmit a second time.
                searchView.setQuery(suggestion, false);
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                submitQuery(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Debounce the suggestion lookup while typing
                try {
                    // Example: typing three letters within 400 ms removes and requeues message 100
                    // each time, so one lookup runs 400 ms after the last letter.
                    mHandler.removeMessages(100);
                    mHandler.sendEmptyMessageDelayed(100, 400);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // 3 spans, vertical.
        gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // With no item animator, appending a page with notifyDataSetChanged redraws rows without
        // animating them.
        recyclerView.setItemAnimator(null);
        imageAdapter = new ImageAdapter(imageList, getApplicationContext(), new ClickListener(this));
        recyclerView.setAdapter(imageAdapter);

        recyclerView.addOnScrollListener(new SearchScrollListener(this));
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.getData() != null) {
                    // The text is read when the message fires, not when it was queued, so the
                    // lookup uses the latest query; empty text sends nothing.
                    String searchQuery = searchView.getQuery().toString();
                    if (!TextUtils.isEmpty(searchQuery)) {
                        try {
                            // Success and failure go to VolleySuccessListener and
                            // VolleyErrorListener, each given this activity.
                            RequestManager.requestSearch(Pocket_Scroll.this, "https://www.google.com/complete/search?hl=en&output=firefox&q=", searchQuery, new VolleySuccessListener(Pocket_Scroll.this), new VolleyErrorListener(Pocket_Scroll.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }
        });

        // An absent or empty launch query becomes "" rather than null, which keeps the isEmpty
        // call in startSearch from failing; only a real query fetches the first page.
        if (query != null && !query.isEmpty()) {
            searchOptions.query = query;
            startSearch();
        } else {
            searchOptions.query = "";
        }

    }

    /**
     * Clears the list, resets paging to page 0, records the query in SearchHistory, then runs
     * startSearch; the grid is not redrawn until onResults notifies the adapter.
     */
    public final void submitQuery(String query) {
        searchView.clearFocus();
        searchHelper = new SearchHistory(Pocket_Scroll.this);
        imageList.clear();
        pageNumber = 0;
        searchOptions.query = query;
        String added = searchHelper.addToHistory(query);
        if (!added.isEmpty()) {
            recentQueries.add(query);
        }
        startSearch();
    }

    /**
     * An empty query does nothing; otherwise loading is set and one ImageSearchTask runs for
     * searchOptions and the current pageNumber.
     */
    public final void startSearch() {
        // Check valid search query
        if (!searchOptions.query.isEmpty()) {
            loading = true;
            // Every branch of onResults later sets this back to true.
            imageAdapter.setLoading(false);
            try {
                // A page still loading for an earlier query is cancelled, so it cannot land here.
                if (searchTask != null) searchTask.cancel(true);
                searchTask = new ImageSearchTask();
                // Forwards to this activity's onResults with the page number the task reports.
                searchTask.listener = new ImageSearchTask.ResultListener() {
                    @Override
                    public final void onResults(ArrayList<ImageData> results, int pageNumber, String hint) {
                        Pocket_Scroll.this.onResults(results, pageNumber, hint);
                    }
                };

                searchTask.execute(searchOptions, Integer.valueOf(pageNumber));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty list shows the timeout panel, and a first item whose id is "null" means no more
     * results. Anything else is appended unless returnState is 2.
     */
    @Override
    public void onResults(ArrayList<ImageData> results, int pageNumber, String hint) {
        if (results.size() > 0) {
            // Check if result is not the "null" marker
            if (!results.get(0).id.equals("null")) {
                if (returnState != 2) {
                    timeoutLayout.setVisibility(View.GONE);
                    // Cancels the current task once its page is in hand, before the list grows.
                    searchTask.cancel(true);

                    imageList.addAll(results);

                    loading = false;
                    // Example: results for page 0 set pageNumber to 1, so the next startSearch
                    // fetches page 1; the value follows the page the task reports.
                    this.pageNumber = pageNumber + 1;
                    imageAdapter.setLoading(true);
                    imageAdapter.notifyDataSetChanged();
                    return;
                } else {
                    loading = false;
                }
            } else {
                // This path neither appends nor notifies, so the list stays as it was.
                Toast.makeText(getApplicationContext(), "No more result found", Toast.LENGTH_LONG).show();
                imageAdapter.setLoading(true);
                return;
            }
        } else {
            // Shown when a page arrives empty; onClick handles the retry.
            timeoutLayout.setVisibility(View.VISIBLE);
        }
        imageAdapter.setLoading(true);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A return from the detail screen only sets returnState; it does not rerun the search.
        if (requestCode == DETAIL_REQUEST_CODE) {
            returnState = 1;
        } else if (requestCode == SETTINGS_REQUEST_CODE) {
            // A null data leaves the options and the search unchanged.
            if (data != null) {
                // The returned SearchOptions replaces the shared object outright, query included.
                // With searchWithOptionFlag set and text in the box, submitQuery restarts from
                // page 0 using the box text.
                searchOptions = (SearchOptions) data.getSerializableExtra("searchOption");
                if (data.getBooleanExtra("searchWithOptionFlag", false) && !searchView.getQuery().toString().isEmpty()) {
                    submitQuery(searchView.getQuery().toString());
                }
            }
        }
    }

   @Override
    public void onBackPressed() {
       // super is not called, so back does not finish this activity; Start_activity is started on
       // top instead.
       Intent backPressIntent=new Intent(Pocket_Scroll.this,Start_activity.class);
       startActivity(backPressIntent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tryAgain) {
            // pageNumber was not advanced by the empty page, so the same page is requested again.
            timeoutLayout.setVisibility(View.GONE);
            startSearch();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
