/*
 * Runs the image search screen: a search box with live suggestions that feeds a three-column
 * staggered grid of results, loaded page by page. A query from the intent or the search box goes
 * through search, which resets the list and the page counter. It then goes to startSearch, which
 * runs an ImageSearchTask whose results come back to onResults to be appended and to advance
 * currentPage. Typing is debounced through suggestionHandler before a suggestion request is sent.
 * The search options live in a static field, so they outlast this activity instance, and the
 * settings screen replaces them when it returns.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.AdPreferences;

import app.download.ImageSearchTask;

import app.imagesearch.RequestManager;
import app.imagesearch.SearchHistory;

import app.ui.MainImageClickListener;
import app.ui.MainScrollListener;
import ui.VolleyErrorListener;
import ui.VolleySuccessListener;

import gallery.ImageAdapter;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.SearchOptions;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements ImageSearchTask.ResultListener , View
        .OnClickListener {
    /**
     * The grid adapter holds this same list by reference; search clears it and onResults appends
     * to it, so the grid follows both.
     */
    public ArrayList <ImageData> images = new ArrayList <>();
    /**
     * onCreate replaces this with a handler that has a callback. The text listener reads the field
     * when it fires, so it uses the replacement.
     */
    public Handler suggestionHandler = new Handler();
    public ImageAdapter imageAdapter;
    public boolean loading = false;
    public ImageSearchTask searchTask;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Zero-based page to request next; onResults sets it to one past the page just received.
     */
    public int currentPage = 0;
    public SearchView searchView;
    // Set to 1 after returning from the detail screen; 2 stops new results from being appended
    public int resultState = 0;
    public LinearLayout timeoutLayout;
    public static SearchOptions searchOptions = new SearchOptions();
    public ImageView menuButton;
    public PopupWindow popupWindow;
    //History
    public SearchHistory searchHistoryHelper;
    public ArrayList <String> recentQueries = new ArrayList <>();
    public SimpleCursorAdapter suggestionAdapter;
    public AdPreferences adHelper;
    /**
     * Does nothing for an empty query. The query must not be null, which onCreate ensures by
     * storing "" when no query is given. Sets loading and calls setLoading(false) on the adapter;
     * onResults calls setLoading(true) in every outcome. Setting listener to this sends the task's
     * results to onResults.
     */
    public final void startSearch () {
        if (!searchOptions.query.isEmpty()) {
            loading = true;
            imageAdapter.setLoading(false);
            try {
                // A page still loading for an earlier query is cancelled, so it cannot land here.
                if (searchTask != null) searchTask.cancel(true);
                searchTask = new ImageSearchTask(getApplicationContext());
                searchTask.listener = this;
                searchTask.execute(searchOptions, currentPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Perform search to the query string
     * @param query
     */
    public final void search (String query) {
        //Hide keyboard
        searchView.clearFocus();
        searchHistoryHelper = new SearchHistory(this);
        // Old results and the page counter are reset before the new query is stored, so the first
        // request for it asks for page 0.
        images.clear();
        currentPage = 0;
        // Update searchOption query
        searchOptions.query = query;
        // The history helper is recreated on every search, and recentQueries grows only when
        // addToHistory returns a non-empty string.
        if (!searchHistoryHelper.addToHistory(query).isEmpty()) {
            recentQueries.add(query);
        }
        // Start search
        startSearch();
    }
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Replaces the main thread's StrictMode policy with one that permits every operation, so
        // calls made on the main thread are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        adHelper = new AdPreferences();
        // Each time this screen is created it uses up one pending user action, if the ad helper
        // reports one.
        if (adHelper.isUserAction(getApplicationContext())) {
            adHelper.decrementUserActionCount(getApplicationContext());
        }
        menuButton = findViewById(R.id.setmenu);
        final Drawable menu = menuButton.getDrawable();
        // A tinting failure is only logged, and the menu icon keeps its original colour.
        try {
            menu.getCurrent().setColorFilter(getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            Log.d("Menu Drawable","Fail to update colour" + e.getMessage());
        }
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                openPopupMenu(v);
            }
        });
        String query = getIntent().getStringExtra("SearchString");
        timeoutLayout = findViewById(R.id.networkTimeout);
        suggestionAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1, null, new String[]{"suggestion"},
                new int[]{android.R.id.text1}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // Null here when the intent has no "SearchString"; the end of onCreate resets it to "" in
        // that case.
        searchOptions.query = query;
        searchView = (SearchView) findViewById(R.id.search_id);
        ImageView backButton = findViewById(R.id.back_main);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                onBackPressed();
            }
        });
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        // When a query is already present, focus is cleared so the keyboard is not raised.
        if (!TextUtils.isEmpty(searchOptions.query)) {
            searchView.clearFocus();
        }
        SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        searchText.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Sets TextView's private cursor-drawable resource to 0 through reflection to change the
        // text cursor. Any failure is swallowed, and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchText, 0);
        } catch (Exception e) {
        }
        searchView.setQuery(searchOptions.query, false);
        searchView.setFocusable(false);
        searchView.setSuggestionsAdapter(suggestionAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionClick (int position) {
                // Reads column index 1 of the clicked suggestion row as the query text. It runs
                // that query, then puts it in the box without submitting again.
                MatrixCursor matrixCursor = (MatrixCursor) suggestionAdapter.getItem(position);
                String query = matrixCursor.getString(1);
                search(query);
                searchView.setQuery(query, false);
                return true;
            }
            @Override
            public boolean onSuggestionSelect (int position) {
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit (String query) {
                search(query);
                return true;
            }
            @Override
            public boolean onQueryTextChange (String s) {
                // Start suggesting any new query
                try {
                    // Each keystroke cancels the pending message 100 and schedules a new one 400
                    // ms later. Typing "cat" quickly therefore gives one suggestion request for
                    // "cat" rather than three.
                    suggestionHandler.removeMessages(100);
                    suggestionHandler.sendEmptyMessageDelayed(100, 400L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three vertical columns. Removing the item animator lets appended pages appear without
        // change animations.
        layoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        imageAdapter = new ImageAdapter(images, getApplicationContext(), new MainImageClickListener(this));
        recyclerView.setAdapter(imageAdapter);
        recyclerView.addOnScrollListener(new MainScrollListener(this));
        suggestionHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage (Message msg) {
                if (msg.getData() != null) {
                    // Reads the search box when the message fires, not the text that scheduled it,
                    // so only the latest text is requested; empty text sends nothing.
                    String query = MainActivity.this.searchView.getQuery().toString();
                    if (!TextUtils.isEmpty(query)) {
                        try {
                            RequestManager.requestSearch(MainActivity.this,
                                    "https://www.google.com/complete/search?hl=en&output=firefox&q=",
                                    query,
                                    new VolleySuccessListener(MainActivity.this),
                                    new VolleyErrorListener(MainActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false lets the Handler fall through to its own handleMessage, which is
                // empty for a plain Handler.
                return false;
            }
        });
        // A non-empty query from the intent starts the first search at once. Otherwise the static
        // query is cleared, so a query left over from an earlier instance is not reused.
        if (query != null && !query.isEmpty()) {
            searchOptions.query = query;
            startSearch();
        } else {
            searchOptions.query = "";
        }
    }
    @Override
    public void onResults (ArrayList <ImageData> results , int page , String hint) {
        if (results.size() > 0) {
            ImageData item = results.get(0);
            if (item.id.equals("null")) {
                Toast.makeText(getApplicationContext(), "No more result found", Toast.LENGTH_LONG).show();
                imageAdapter.setLoading(true);
                return;
            } else {
                if (resultState != 2) {
                    timeoutLayout.setVisibility(View.GONE);
                    // The task that delivered this page is cancelled once its results are taken.
                    searchTask.cancel(true);
                    images.addAll(results);
                    loading = false;
                    currentPage = page + 1;
                    imageAdapter.setLoading(true);
                    imageAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // When resultState is 2 the results are dropped, but the loading flag is still
                    // cleared.
                    loading = false;
                    imageAdapter.setLoading(true);
                }
            }
        } else {
            timeoutLayout.setVisibility(View.VISIBLE);
            imageAdapter.setLoading(true);
        }
        imageAdapter.notifyDataSetChanged();
    }
    @Override
    public void onActivityResult (int requestCode , int resultCode , @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Pocket_Scroll.SETTINGS_REQUEST_CODE: {
                if (data != null) {
                    // The settings screen returns a whole SearchOptions object, which replaces the
                    // static one outright.
                    searchOptions = (SearchOptions) data.getSerializableExtra("searchOption");
                    boolean searchWithOptionFlag = data.getBooleanExtra("searchWithOptionFlag",
                            false);
                    // A new search runs only when the flag is set and the box holds text, and the
                    // query comes from the box text rather than from the returned options.
                    if (searchWithOptionFlag) {
                        //Prevent search with empty text
                        if (!this.searchView.getQuery().toString().isEmpty()) {
                            this.search(this.searchView.getQuery().toString());
                        }
                    }
                }
                break;
            }
            case Pocket_Scroll.DETAIL_REQUEST_CODE:
                // Records that the detail screen was visited. Other request codes, including the
                // history one, are ignored here.
                resultState = 1;
        }
    }
    @Override
    public void onBackPressed () {
        // Opens Start_activity instead of the default back behaviour; this activity is not
        // finished here.
        startActivity(new Intent(this, Start_activity.class));
    }
    @Override
    public void onClick (View v) {
        // Retry asks for the same currentPage again, since only a successful onResults advances
        // it.
        if (v.getId() == R.id.tryAgain) {
            timeoutLayout.setVisibility(View.GONE);
            startSearch();
        }
    }
    @Override
    public void onDestroy () {
        super.onDestroy();
    }
    @Override
    public void onResume () {
        super.onResume();
    }
    public void openPopupMenu (View view) {
        // A new popup is built on every tap. The background drawable together with the
        // outside-touchable flag lets a tap outside close it.
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater layoutInflater = getLayoutInflater();
        View menuLayout = layoutInflater.inflate(R.layout.set_window, null);
        popupWindow.setContentView(menuLayout);
        LinearLayout settingButton = menuLayout.findViewById(R.id.Setting__);
        LinearLayout historyButton = menuLayout.findViewById(R.id.history__);
        // Both menu entries start their screens for a result, so onActivityResult sees them
        // return. The popup is dismissed right after launching.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // User click setting button
                startActivityForResult(new Intent(getApplicationContext(), SearchSetting.class), Pocket_Scroll.SETTINGS_REQUEST_CODE);
                popupWindow.dismiss();
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // User click history button
                startActivityForResult(new Intent(getApplicationContext(), HistoryActivity.class), Pocket_Scroll.HISTORY_REQUEST_CODE);
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Shown below the menu button, offset 250 pixels left and 5 pixels down.
        popupWindow.showAsDropDown(menuButton, -250, 5);
    }
}
