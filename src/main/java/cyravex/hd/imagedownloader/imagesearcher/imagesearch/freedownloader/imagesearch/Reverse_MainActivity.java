/*
 * Runs the reverse image search screen: a picked image is previewed and handed to
 * SearchByImageLoader, and the query and simg from its event are written to the default
 * SharedPreferences before doSearch clears the stored results and starts SearchEngines. Result
 * pages arrive as ResultList events on the otto bus, are appended to the ImageAdapter and are
 * bulk-inserted into the ImgDataProvider result table. Scrolling posts CheckUpdateEvent, which
 * fetches the next page once a search has finished. Item taps toggle selection in action mode or
 * open RevImageDetailActivity under code 901. Bus handlers run only between registration in
 * onCreate or onRestart and unregistration in onStop.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.SharedPreferencesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.otto.Subscribe;

import adapter.ImageAdapter;
import app.ads.AdPreferences;
import app.ads.InterstitialAdManager;
import events.EventBus;
import events.CheckUpdateEvent;
import events.ErrorEvent;
import events.ItemClickEvent;
import events.ResultList;
import holder.ImageListHolder;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Start_activity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.com.edmodo.cropper.SearchByImageLoader;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.provider.ImgDataProvider;
import model.ImageItem;
import app.notify.ToastNotifier;
import app.imagesearch.SearchHistory;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.search2.SearchEngines;
import ui.OpenDetailRunnable;
import app.ads.support.AdDataUtils;

import java.util.ArrayList;
import java.util.List;

public class Reverse_MainActivity extends AppCompatActivity {

    /**
     * Created once by the static initializer, so every instance and any other screen reading
     * Reverse_MainActivity.options share one object.
     */
    public static SearchOptions2 options;

    private long mTaskId;
    /**
     * Its items list is the shown result list: addImageData appends to it, the Search and
     * search_close taps clear it, updateData changes selection in it, and onItemClickEvent hands
     * it to ImageListHolder.images.
     */
    public ImageAdapter imageAdapter;
    public StaggeredGridLayoutManager manager;
    public Bitmap Test_Image;
    public Uri selectedImageUri;
    public int SELECT_PICTURE_FROM_GALLERY = 202;
    public SearchHistory searchHistory;
    /**
     * When true, item taps toggle selection through onItemClick instead of opening the detail
     * screen.
     */
    public boolean inActionMode = false;
    public ArrayList<Uri> tempStrings = new ArrayList<Uri>();
    /**
     * Created in onCreate and consulted by the item, History and Setting tap handlers to choose
     * between opening a screen at once and posting a delayed task.
     */
    public AdPreferences Manager_;
    public CardView Search;
    public LinearLayout image_uploading;
    public ImageView Setting, History;
    /**
     * Created in onCreate with the application context; the interstitial callbacks here and in the
     * ad listener classes reload through it.
     */
    public InterstitialAdManager GG_ads_manager;
    public ImageView search_id;
    public ImageView search_close;
    public LinearLayout networkTimeout;
    public RelativeLayout tryAgain;
    public RecyclerView Search_Item;


    static {
        options = new SearchOptions2();
    }

    public Reverse_MainActivity() {
        mTaskId = 0;
    }


    /**
     * Toggles the selected flag of the stored result row with this hash. It first reads every row
     * with selected=1 to count the current selection, then loads the row for the hash; when no row
     * matches, nothing happens. A toggle is written back to the provider and mirrored into the
     * adapter by updateData; when the cap blocks it, a toast naming the limit is shown instead.
     */
    private void onItemClick(String hash) {
        Cursor selectedCursor = getApplicationContext().getContentResolver().query(ImgDataProvider.searchResultUri, null, "selected=?", new String[]{"1"}, null);
        List<ImageItem> list;
        try {
            list = AdDataUtils.cursorToImages(selectedCursor);
        } finally {
            selectedCursor.close();
        }
        Cursor hashCursor = getApplicationContext().getContentResolver().query(ImgDataProvider.searchResultUri, null, "hash=?", new String[]{String.valueOf(hash)}, null);
        ImageItem imageItem;
        if (hashCursor != null) {
            try {
                List<ImageItem> cursorToImages = AdDataUtils.cursorToImages(hashCursor);
                // Only the first row matching the hash is used.
                if (cursorToImages.size() > 0) {
                    imageItem = cursorToImages.get(0);
                } else {
                    hashCursor.close();
                    imageItem = null;
                }
            } catch (final Throwable th) {
                hashCursor.close();
                // The cursor is closed before the failure propagates, so it is released on this
                // path too.
                throw th;
            }
            hashCursor.close();
        } else {
            imageItem = null;
        }
        if (imageItem != null) {
            // At most 100 images may be selected at once; deselecting is always allowed
            if (list.size() < 100 || imageItem.selected) {
                imageItem.selected = !imageItem.selected;
                Context applicationContext = getApplicationContext();
                // Stored as 1 or 0 because selection queries compare the column with the string
                // "1".
                int selectedValue = imageItem.selected ? 1 : 0;
                ContentValues contentValues = new ContentValues();
                contentValues.put("selected", Integer.valueOf(selectedValue));
                applicationContext.getContentResolver().update(ImgDataProvider.searchResultUri, contentValues, "hash=?", new String[]{hash});
                updateData(imageItem);
                return;
            }
            final Context applicationContext2 = getApplicationContext();
            ToastNotifier.showNotification(applicationContext2, getString(R.string.message_alert_select_count, new Object[]{Integer.valueOf(100)}), 2);
        }
    }

    /**
     * Only RESULT_OK proceeds. The picked image is shown as a preview in search_id. The
     * uploading indicator stays visible until onImageSearchLoadEvent hides it.
     */
    private void pickImageResult(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            // A new SearchHistory bound to this activity is made for each picked image.
            searchHistory = new SearchHistory(this);
            DrawableTypeRequest<Uri> request = Glide.with(getApplicationContext()).load(intent.getData());
            // Both callbacks return false, which lets Glide carry on with its default handling and
            // set the image or the error on the target.
            request.listener(new RequestListener<Uri, GlideDrawable>() {
                @Override
                public boolean onException(Exception exc, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            });
            // The same URI, loaded through an activity-scoped request, is the thumbnail shown
            // while the main request loads.
            request.thumbnail(Glide.with(this).load(intent.getData()));
            request.into(search_id);
            image_uploading.setVisibility(View.VISIBLE);
            // onSearchByImageFound subscribes to SearchByImageLoader.Event and carries the flow on
            // from there.
            SearchByImageLoader.load(getApplicationContext(), intent.getData());
        }
    }

    /**
     * Appends one result page to the adapter, records the page's ei in preferences and stores
     * every item as a row in the result table. An empty list shows the no-result toast and changes
     * nothing.
     */
    public void addImageData(List<ImageItem> list) {
        if (list.size() == 0) {
            final Context applicationContext = getApplicationContext();
            ToastNotifier.showNotification(applicationContext, applicationContext.getString(R.string.message_no_result), 2);
            return;
        }
        // The old size is the first new position. For example, 30 items plus a page of 20 inserts
        // positions 30 to 49.
        int size = imageAdapter.items.size();
        imageAdapter.items.addAll(list);
        imageAdapter.notifyItemRangeInserted(size, list.size());
        // The early return above guarantees at least one item, so index 0 exists; the first item's
        // ei is kept as the "ei" preference.
        String ei = list.get(0).ei;
        Context context = getApplicationContext();
        SharedPreferencesCompat.EditorCompat.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ei", ei));
        // One ContentValues per item, in list order; booleans are stored as 1 or 0 so that later
        // queries such as selected=? can match them.
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ImageItem imageItem = list.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("imgurl", imageItem.imgUrl);
            contentValues.put("imgrefurl", imageItem.imgRefUrl);
            contentValues.put("usg", imageItem.usg);
            contentValues.put("h", Integer.valueOf(imageItem.height));
            contentValues.put("w", Integer.valueOf(imageItem.width));
            contentValues.put("sz", Integer.valueOf(imageItem.size));
            contentValues.put("hl", imageItem.hl);
            contentValues.put("start", Integer.valueOf(imageItem.start));
            contentValues.put("zoom", Integer.valueOf(imageItem.zoom));
            contentValues.put("tbnid", imageItem.tbnId);
            contentValues.put("tbnh", Integer.valueOf(imageItem.tbnHeight));
            contentValues.put("tbnw", Integer.valueOf(imageItem.tbnWidth));
            contentValues.put("ei", imageItem.ei);
            contentValues.put("src", imageItem.src);
            contentValues.put("title", imageItem.title);
            contentValues.put("info", imageItem.info);
            contentValues.put("cite", imageItem.cite);
            contentValues.put("selected", Integer.valueOf(imageItem.selected ? 1 : 0));
            contentValues.put("visible", Integer.valueOf(imageItem.visible ? 1 : 0));
            contentValues.put("simg", imageItem.simg);
            contentValues.put("os", imageItem.os);
            contentValues.put("ity", imageItem.ity);
            contentValues.put("hash", imageItem.hash);
            contentValuesArr[i] = contentValues;
        }
        // A single bulkInsert call stores the whole page; these are the rows onItemClick later
        // finds by hash and by selected.
        getApplicationContext().getContentResolver().bulkInsert(ImgDataProvider.searchResultUri, contentValuesArr);
    }

    /**
     * Clears all stored result rows (a null selection matches every row) and cancels any searcher
     * still held by SearchEngines. Only then does it start a new search, so rows from the previous
     * search are gone before new pages are inserted.
     */
    public void doSearch() {
        getContentResolver().delete(ImgDataProvider.searchResultUri, null, null);
        SearchEngines.Searcher searcher = SearchEngines.searcher;
        if (searcher != null) {
            searcher.cancel();
        }
        SearchEngines.startSearch(this);
    }

    /**
     * Posted on every scroll. It returns at once unless SearchEngines holds a searcher that
     * reports finished, so past that check the searcher is non-null. When it is also not running,
     * its count is added to search_start and search_page grows by one before the next search
     * starts. For example, search_start 0, a count of 20 and search_page 0 become 20 and 1.
     */
    @Subscribe
    public void onCheckUpdateEvent(CheckUpdateEvent event) {
        SearchEngines.Searcher searcher = SearchEngines.searcher;
        int count = 0;
        boolean finished = searcher != null ? searcher.isFinished() : false;
        if (!finished) {
            return;
        }
        // Load the next result page once the previous search has completed
        if (searcher == null || !searcher.isRunning()) {
            if (searcher != null) {
                count = searcher.count();
            }
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            int start = defaultSharedPreferences.getInt("search_start", 0);
            // apply updates the in-memory preferences at once, so anything reading them during
            // startSearch sees the new start and page.
            SharedPreferencesCompat.EditorCompat.getInstance().apply(defaultSharedPreferences.edit().putInt("search_start", start + count).putInt("search_page", defaultSharedPreferences.getInt("search_page", 0) + 1));
            SearchEngines.startSearch(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.rev_activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout)).setContentScrimColor(getResources().getColor(R.color.colorPrimary));
        // Manager_ and GG_ads_manager must exist before any tap can run, because the item and icon
        // handlers read these fields.
        Manager_ = new AdPreferences();
        GG_ads_manager = new InterstitialAdManager(getApplicationContext());
        // Each creation of this screen decrements the user action count when isUserAction holds,
        // the same step the tap handlers take.
        if (Manager_.isUserAction(getApplicationContext())) {
            Manager_.decrementUserActionCount(getApplicationContext());
        }
        image_uploading = (LinearLayout) findViewById(R.id.image_uploading);
        // Both overlays start hidden: pickImageResult shows image_uploading, and
        // onImageSearchLoadFailEvent shows networkTimeout.
        image_uploading.setVisibility(View.GONE);
        networkTimeout = (LinearLayout) findViewById(R.id.networkTimeout);
        networkTimeout.setVisibility(View.GONE);
        tryAgain = (RelativeLayout) findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Try again opens Start_activity rather than repeating the search on this screen.
                Reverse_MainActivity.this.startActivity(new Intent(Reverse_MainActivity.this, Start_activity.class));
            }
        });
        findViewById(R.id.back_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Reverse_MainActivity.this.onBackPressed();
            }
        });
        Search = (CardView) findViewById(R.id.search);
        Search_Item = (RecyclerView) findViewById(R.id.recyclerView);
        search_close = (ImageView) findViewById(R.id.search_close);
        search_id = (ImageView) findViewById(R.id.search_id);

        // Three spans in vertical orientation.
        manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        this.Search_Item.setLayoutManager(manager);
        this.Search_Item.setItemAnimator(null);
        imageAdapter = new ImageAdapter(getApplicationContext());
        Search_Item.setAdapter(imageAdapter);
        Search_Item.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step posts a CheckUpdateEvent to the bus; this activity receives it
                // in onCheckUpdateEvent, which decides whether to load more.
                EventBus.instance.post(new CheckUpdateEvent());
            }
        });
        search_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clears only the shown list and ImageListHolder.images; stored result rows and
                // search preferences stay as they were.
                imageAdapter.items.clear();
                ImageListHolder.images.clear();
                imageAdapter.notifyDataSetChanged();
            }
        });
        // The return value is ignored here; a denial is handled in onRequestPermissionsResult,
        // which closes the screen.
        checkPermission();
        // Registered after the views are bound, since the bus handlers touch image_uploading,
        // networkTimeout and the adapter.
        EventBus.instance.bus.register(this);
        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The old results are cleared before the picker opens; its result comes back
                    // to onActivityResult under request code 3001.
                    imageAdapter.items.clear();
                    ImageListHolder.images.clear();
                    imageAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    Reverse_MainActivity.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"),3001);
                } catch (Exception e) {
                    // When launching the chooser throws, ACTION_PICK on the internal image store
                    // is tried under the same code.
                    Reverse_MainActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.INTERNAL_CONTENT_URI),3001);
                }
            }
        });
        Setting = (ImageView) findViewById(R.id.Setting);
        Setting.setOnClickListener(new SettingClickListener(this));
        History = (ImageView) findViewById(R.id.History);
        History.setOnClickListener(new HistoryClickListener(this));
    }

    @Override
    public void onRestart() {
        // onStop unregisters this activity, so it registers again here; onCreate covers the first
        // start.
        EventBus.instance.bus.register(this);
        super.onRestart();
    }

    /**
     * A null simg shows an error toast and an empty one only hides the progress; neither starts a
     * search. Otherwise the query is stored, paging resets to zero, and ei and the similar-image
     * keys are cleared; a second editor then writes the new simg. Because that editor is applied
     * last, search_by_iamge_simg ends holding the new value rather than the null written by the
     * first editor.
     */
    @Subscribe
    public void onSearchByImageFound(SearchByImageLoader.Event event) {
        if (event.mSimg == null) {
            image_uploading.setVisibility(View.GONE);
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            return;
        }
        if (event.mSimg.equals("")) {
            image_uploading.setVisibility(View.GONE);
            return;
        }
        String query = event.mQuery;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit().putString("search_query", query);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("search_start", 0).putInt("search_page", 0).apply();
        editor.putString("ei", null);
        editor.putString("similar_image_prefix", null);
        editor.putString("similar_image_id", null);
        editor.putString("search_by_iamge_simg", null);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        String simg = event.mSimg;
        SharedPreferences.Editor simgEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        simgEditor.putInt("search_page", 0);
        simgEditor.putInt("search_start", 0);
        simgEditor.putString("ei", null);
        simgEditor.putString("search_by_iamge_simg", simg);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(simgEditor);
        // prepareSearch(true) runs doSearch, which clears the old rows and starts the search.
        prepareSearch(true);
    }

    @Override
    public void onStop() {
        EventBus.instance.bus.unregister(this);
        super.onStop();
    }

    /**
     * Static access to the private openDetail for code outside this class.
     */
    public static void openDetailAt(final Reverse_MainActivity mainActivity, final int position) {
        mainActivity.openDetail(position);
    }

    private void openDetail(final int position) {
        try {
            // Show a loaded interstitial first; the detail screen opens once it is dismissed
            if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.interstitialLoaded) {
                InterstitialAdManager.interstitialAd.d(this);
                // Both overrides open RevImageDetailActivity with currentPos under code 901, so
                // the detail screen opens on either path.
                InterstitialAdManager.interstitialAd.b(new a1.j_2() {
                    @Override
                    public void a() {
                        InterstitialAdManager.interstitialLoaded = false;
                        GG_ads_manager.loadInterstitial(getApplicationContext());
                        startActivityForResult(new Intent(Reverse_MainActivity.this, RevImageDetailActivity.class).putExtra("currentPos", position), 901);
                    }
                    @Override
                    public void b(@NonNull com.google.android.gms.ads.a_2 adError) {
                        // On this callback the ad id is rotated and a new load starts; the loaded
                        // flag ends false, and the detail screen opens as asked.
                        GG_ads_manager.updateInterstitialId();
                        GG_ads_manager.loadInterstitial(getApplicationContext());
                        InterstitialAdManager.interstitialLoaded = false;
                        startActivityForResult(new Intent(Reverse_MainActivity.this, RevImageDetailActivity.class).putExtra("currentPos", position), 901);
                    }
                });
                return;
            }
            // With no loaded interstitial, the detail screen opens at once.
            startActivityForResult(new Intent(this, RevImageDetailActivity.class).putExtra("currentPos", position), 901);
        } catch (Exception e) {
            // Any exception along the way still opens the detail screen.
            startActivityForResult(new Intent(this, RevImageDetailActivity.class).putExtra("currentPos", position), 901);
        }
    }

    /**
     * Sends a broadcast with action do_download and no extras; any receiver registered for that
     * action gets it.
     */
    public static void sendBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("do_download");
        context.sendBroadcast(intent);
    }

    /**
     * An ErrorEvent ends the upload state and shows the timeout panel, whose tryAgain opens
     * Start_activity.
     */
    @Subscribe
    public void onImageSearchLoadFailEvent(ErrorEvent errorEvent) {
        image_uploading.setVisibility(View.GONE);
        networkTimeout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true below API 23, from API 33 on (where the system no longer grants these two), or
     * when storage read and storage write are both granted. Otherwise it requests both under
     * code 2001 and returns false. The answer arrives in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        int checkSelfPermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int checkSelfPermission2 = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        boolean writeDenied = checkSelfPermission != PackageManager.PERMISSION_GRANTED;
        boolean readDenied = checkSelfPermission2 != PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || !(writeDenied || readDenied)) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 2001);
        return false;
    }


    /**
     * Scales the longer side to maxSize, keeps the aspect ratio and truncates the other side. A
     * 4000x3000 bitmap with maxSize 1000 has ratio 1.333 and becomes 1000x750. A 3000x4000 bitmap
     * has ratio 0.75 and becomes 750x1000. A square takes the else branch and becomes maxSize on
     * both sides. Smaller bitmaps are scaled up as well.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        int height;
        int width;
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        if (ratio > 1.0f) {
            width = maxSize;
            height = (int) (maxSize / ratio);
        } else {
            height = maxSize;
            width = (int) (maxSize * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // A settings result asking for it searches again; the rest only reach super.
        if (resultCode == RESULT_OK && requestCode == 3001) {
            // pickImageResult checks RESULT_OK itself and starts the preview and the upload.
            pickImageResult(resultCode, intent);
        } else if (requestCode == 103 && intent != null && intent.getBooleanExtra("searchWithOptionFlag", false)) {
            // "Search with option": the settings wrote the filters into options; the search starts
            // again from its first page.
            imageAdapter.items.clear();
            imageAdapter.notifyDataSetChanged();
            // Paging and ei are reset, while search_query and search_by_iamge_simg keep their
            // values from the last image search.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("search_start", 0).putInt("search_page", 0).putString("ei", null).apply();
            prepareSearch(true);
        }
        // super is reached on every path, after the handling above.
        super.onActivityResult(requestCode, resultCode, intent);
    }



    /**
     * Each ResultList page hides the upload progress and is appended; an empty page leads to the
     * no-result toast in addImageData.
     */
    @Subscribe
    public void onImageSearchLoadEvent(ResultList resultList) {
        image_uploading.setVisibility(View.GONE);
        addImageData(resultList.items);
    }

    /**
     * In action mode a tap toggles selection by hash. Otherwise the adapter's list is handed to
     * ImageListHolder.images and the detail screen opens under code 901, with the same gating as
     * the History tap. OpenDetailRunnable is posted after 100 ms only when randomBelow(2) returns
     * 0, isMainActivity holds and the user action count has reached zero; any exception opens the
     * screen directly.
     */
    @Subscribe
    public void onItemClickEvent(ItemClickEvent event) {
        if (inActionMode) {
            onItemClick(event.hash);
            return;
        }
        try {
            // The adapter's list object itself is shared, not a copy, so later appends by
            // addImageData show through ImageListHolder.images as well.
            ImageListHolder.images = imageAdapter.items;
        } catch (Exception e) {
            e.getMessage();
        }
        int position = event.position;
        try {
            if (Manager_.isUserAction(getApplicationContext())) {
                Manager_.decrementUserActionCount(getApplicationContext());
            }
            if (Manager_.randomBelow(2) == 0) {
                if (!Manager_.isMainActivity(getApplicationContext())) {
                    startActivityForResult(new Intent(this, RevImageDetailActivity.class).putExtra("currentPos", position), 901);
                } else if (Manager_.getUserActionCount(getApplicationContext()) != 0) {
                    startActivityForResult(new Intent(this, RevImageDetailActivity.class).putExtra("currentPos", position), 901);
                } else {
                    new Handler().postDelayed(new OpenDetailRunnable(this, position), 100L);
                }
            } else {
                startActivityForResult(new Intent(this, RevImageDetailActivity.class).putExtra("currentPos", position), 901);
            }
        } catch (Exception e) {
            startActivityForResult(new Intent(this, RevImageDetailActivity.class).putExtra("currentPos", position), 901);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result or either of the two permissions denied shows a toast and closes this
        // screen.
        if (requestCode == 2001) {
            // Index 1 is READ_EXTERNAL_STORAGE, the second of the two permissions checkPermission
            // requests under 2001.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // When both are granted, nothing more happens and the screen stays open.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only true runs doSearch; false does nothing.
     */
    public void prepareSearch(boolean shouldSearch) {
        if (shouldSearch) {
            doSearch();
        }
    }

    /**
     * Finds the first shown item whose src equals the given item's src, copies its selected flag
     * and refreshes only that position; no match leaves the list unchanged. The match is by src,
     * while onItemClick finds the stored row by hash.
     */
    public void updateData(ImageItem imageItem) {
        int size = imageAdapter.items.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            } else if (imageAdapter.items.get(i).src.equals(imageItem.src)) {
                imageAdapter.items.get(i).selected = imageItem.selected;
                imageAdapter.notifyItemChanged(i);
                break;
            } else {
                i++;
            }
        }
    }
}
