/*
 * Fragment showing one image's detail page with a three-column staggered grid of related images,
 * loaded page by page while scrolling. Loads act on the hosting ImageDetailActivity's current page
 * item, which need not be this instance: loadNextPage fetches a hint on a worker thread, then
 * starts an ImageSearchTask on the main thread, and its results reach onResults of the page that
 * asked. loadState ties in with activities started under request code 901: 2 marks a page that
 * opened another detail view, and 1 marks a page returned to, which lets the scroll listener load
 * at once. Permission results go to the EasyPermissions callbacks and to @AfterPermissionGranted
 * methods.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import net.jalvovia.ClientProvider;

import app.imagesearch.ImageDataStore;

import gallery.ImageDetailAdapter;

import listeners.ImageClickListener;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import pub.devrel.easypermissions.AppSettingsDialog;

import pub.devrel.easypermissions.helper.PermissionHelper;

import app.download.ImageSearchTask;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.SearchOptions;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.ImageDetailActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.SingleImageViewActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailFragment extends Fragment implements ImageSearchTask.ResultListener, PermissionCallbacks {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Set in onCreateView, which the fragment lifecycle runs before onActivityCreated configures
     * the list.
     */
    public RecyclerView recyclerView;
    /**
     * The image this page shows, read from the "googleSearchResult" argument; its id tags searches
     * so onResults can tell which page they belong to.
     */
    public ImageData imageData;
    public SearchOptions searchOptions;
    public ImageDetailAdapter adapter;
    /**
     * This page's loaded related images, held by the adapter and handed to ImageDataStore by
     * reference when a related image is opened.
     */
    public ArrayList<ImageData> images = new ArrayList<>();
    public SharedPreferences prefs;
    /**
     * Storage pair checked in onPermissionsDenied when deciding whether to show the settings
     * dialog.
     */
    public String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
    public ImageSearchTask searchTask;
    /**
     * True from loadNextPage until onResults clears it for this page; the scroll listener does
     * nothing for the current page while it is set.
     */
    public boolean loading = false;
    /**
     * Page index the next ImageSearchTask fetches; a retry resets it to 0, and onResults stores
     * the returned page plus one.
     */
    public int nextPage = 0;
    /**
     * 0 idle; 1 returned from a 901 activity, so the next scroll loads regardless of position; 2
     * left for another detail view, so arriving results are dropped.
     */
    public int loadState = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments nothing is set up, and the list gets no adapter or scroll listener.
        if (arguments != null) {
            imageData = arguments.getParcelable("googleSearchResult");
            searchOptions = (SearchOptions) arguments.getSerializable("searchOption");
            // Codes from the adapter: -2 clears the current page's list and reloads from page 0,
            // -1 opens SingleImageViewActivity with this image, and any other value opens the
            // detail view for a related image.
            ImageClickListener imageClickListener = position -> {
                if (position == -2) {
                    ImageDetailActivity activity = (ImageDetailActivity) getActivity();
                    if (activity != null) {
                        activity.getCurrentPageItem().images.clear();
                        activity.getCurrentPageItem().nextPage = 0;
                        loadNextPage();
                    }
                } else if (position == -1) {
                    startActivity(new Intent(getActivity(), SingleImageViewActivity.class).putExtra("imageData", imageData));
                } else {
                    loadState = 2;
                    ImageDataStore.images = images;
                    // currentPos is the position minus one, so click position 1 opens index 0 of
                    // the shared list.
                    startActivityForResult(new Intent(getActivity(), ImageDetailActivity.class).putExtra("searchOption", searchOptions).putExtra("currentPos", position - 1), 901);
                    // The hosting detail activity finishes right after launching the new one, so
                    // going back from the new view does not return to this page.
                    if (getActivity() instanceof ImageDetailActivity) {
                        ((ImageDetailActivity) getActivity()).finish();
                    }
                }
            };
            adapter = new ImageDetailAdapter(getActivity(), imageData, images, getActivity(), this, imageClickListener);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            // With prefetch off and no item animator, no rows are prefetched ahead of scrolling
            // and notify calls redraw without change animations.
            layoutManager.setItemPrefetchEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Listener-local flag, separate from the fragment's loading: set when this
                // listener starts a load and cleared once the item count grows past lastItemCount.
                public boolean loading = false;
                public int lastItemCount = 0;


                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    ImageDetailActivity activity = (ImageDetailActivity) getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Nothing is triggered while the current page is loading or still empty, so
                    // its first page is not started from here.
                    if (!activity.getCurrentPageItem().loading && activity.getCurrentPageItem().images.size() > 0) {
                        int itemCount = layoutManager.getItemCount();
                        int visibleItemCount = layoutManager.getChildCount();

                        // Returns one entry per span; only the first column's first visible
                        // position is used.
                        int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);

                        int pastVisibleItem = firstVisibleItemPositions[0];
                        // Example: lastItemCount 40 and a load that added 30 rows give itemCount
                        // 70, which clears the flag and records 70.
                        if (loading && itemCount > lastItemCount) {
                            loading = false;
                            lastItemCount = itemCount;
                        }
                        // Load more only near the end of the list, or when a load was requested after returning.
                        if (loading || (visibleItemCount + pastVisibleItem < itemCount - 30) || pastVisibleItem == 0) {
                            if (activity.getCurrentPageItem().loadState != 1)
                                return;
                        }
                        // Resetting to 0 makes a post-return forced load happen only once.
                        activity.getCurrentPageItem().loadState = 0;
                        loading = true;
                        loadNextPage();

                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the activity's current page, not necessarily this one, so its next scroll event
        // loads even away from the end of the list.
        if (requestCode == 901) {
            ImageDetailActivity activity = (ImageDetailActivity) getActivity();
            if (activity != null) {
                activity.getCurrentPageItem().loadState = 1;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, and only its recycler view is kept for
        // onActivityCreated.
        View view = getLayoutInflater().inflate(R.layout.fragment_detail, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.detail_recyclerview);
        return view;
    }

    /**
     * The hint request runs on a worker thread; the search task then starts on the main thread for
     * the page that was current when the load was asked for.
     */
    public void loadNextPage() {
        ImageDetailActivity imageDetailActivity = (ImageDetailActivity) getActivity();
        if (imageDetailActivity != null) {
            // After clearing the adapter's loading flag, redraws the current page's row at this
            // fragment's images.size() + 1; with 20 images that is row 21.
            imageDetailActivity.getCurrentPageItem().adapter.setLoading(false);
            imageDetailActivity.getCurrentPageItem().adapter.notifyItemChanged(images.size() + 1);
            if (searchTask == null)
                searchTask = new ImageSearchTask();
            // This SearchOptions is the same object page.searchOptions holds, since both are read
            // from the current page in this main-thread call, so the hint written below reaches
            // the task.
            SearchOptions searchOption = imageDetailActivity.getCurrentPageItem().searchOptions;
            String query = searchOptions.query;
            String id = imageDetailActivity.getCurrentPageItem().imageData.id;
            String rid = imageDetailActivity.getCurrentPageItem().imageData.rid;
            Request.Builder requestBuilder = new Request.Builder();
            // id and query are percent-encoded with Uri.encode; rid is appended as is.
            StringBuilder url = new StringBuilder("https://www.google.com/async/imgrc?imgdii=")
                    .append(Uri.encode(id, "utf-8")).append("&q=").append(Uri.encode(query, "utf-8")).append("&docid=")
                    .append(rid).append("&uact=3&iact=rc&async=cidx:1,saved:0,iu:0,lp:0,_fmt:prog");
            // Captured so both callbacks below target the page that was current at request time,
            // even if the user pages on meanwhile.
            DetailFragment page = imageDetailActivity.getCurrentPageItem();
            // Cleared in onResults of this page.
            page.loading = true;
            // Android rejects network calls on the main thread, so the request runs here.
            new Thread(() -> {
                String hint;
                try {
                    OkHttpClient client = ClientProvider.createUncachedClient();
                    requestBuilder.url(url.toString());
                    requestBuilder.get();
                    requestBuilder.header("User-Agent",
                            "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.181 Mobile Safari/537.36");
                    requestBuilder.header("Referer", "https://www.google.com");
                    Response response = client.newCall(requestBuilder.build()).execute();
                    // A failed response, no match, or any exception leaves the hint empty, and the
                    // search still starts.
                    if (response.isSuccessful()) {
                        // The greedy ^.+ with DOTALL spans lines and backtracks to the last "rimg:" in
                        // the body. The group runs to the next "&amp".
                        Matcher matcher = Pattern.compile("^.+rimg:(.+?)&amp", Pattern.DOTALL).matcher(response.body().string());
                        // For a body containing rimg:A&amp and later rimg:B&amp, the hint is B.
                        if (matcher.find()) {
                            hint = matcher.group(1);
                        } else {
                            hint = "";
                        }
                    } else {
                        hint = "";
                    }
                } catch (Exception e) {
                    hint = "";
                }
                searchOption.similiarSearchHint = hint;
                imageDetailActivity.runOnUiThread(() -> {
                    try {
                        // A new task per load carries the page's image id, which comes back to
                        // onResults as imgId.
                        searchTask = new ImageSearchTask(page.imageData.id);
                        searchTask.listener = page::onResults;
                        // Results go to the captured page's onResults, whichever fragment started
                        // the load.
                        searchTask.execute(page.searchOptions, page.nextPage);
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        }catch (Exception ee){
                            ee.printStackTrace();
                        }
                    }
                });
            }).start();

        }
    }


    /**
     * Called on the page that asked. When another page is shown by then (image ids compared
     * case-insensitively), the results go to this page, which may load more once shown again. The
     * current page's footer is still stopped. nextPage + 1 is stored as the page to fetch next.
     */
    @Override
    public void onResults(ArrayList<ImageData> results, int nextPage, String imgId) {
        ImageDetailActivity imageDetailActivity = (ImageDetailActivity) getActivity();
        if (imageDetailActivity != null) {
            // True when the results belong to the page now shown.
            if (imageDetailActivity.getCurrentPageItem().imageData.id.equalsIgnoreCase(imgId)) {
                // The shown page has opened another detail view: results are dropped, its nextPage
                // stays unchanged so the same page is fetched again later, and only the footer
                // stops.
                if (2 == imageDetailActivity.getCurrentPageItem().loadState) {
                    loading = false;
                    imageDetailActivity.getCurrentPageItem().adapter.setLoading(true);
                    imageDetailActivity.getCurrentPageItem().adapter.notifyDataSetChanged();
                    return;
                }
                // Appends to the shown page and stores its next index; page 2 returned means page
                // 3 is asked for next.
                imageDetailActivity.getCurrentPageItem().images.addAll(results);
                imageDetailActivity.getCurrentPageItem().loading = false;
                imageDetailActivity.getCurrentPageItem().nextPage = nextPage + 1;
            } else {
                // The asking page is no longer shown: it keeps the results and its own next index,
                // and stops its own footer.
                images.addAll(results);
                loading = false;
                this.nextPage = nextPage + 1;
                adapter.setLoading(true);
                adapter.notifyDataSetChanged();
            }
            // The shown page's footer stops in both branches that reach here.
            imageDetailActivity.getCurrentPageItem().adapter.setLoading(true);
            imageDetailActivity.getCurrentPageItem().adapter.notifyDataSetChanged();
        }
    }

    /**
     * Request code 501 ties this method to the reflective dispatch in onRequestPermissionsResult;
     * it takes no parameters, so it passes the check there, and invoke discards its boolean
     * result.
     */
    @AfterPermissionGranted(501)
    public boolean checkPermissions() {
        ImageDetailActivity activity = (ImageDetailActivity) getActivity();
        prefs = activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        // A stored "PERMISSISON" flag skips every check and reports granted; nothing in this file
        // writes it.
        if (prefs.getBoolean("PERMISSISON", false)) {
            return true;
        }
        // Up to API 31, storage read, storage write and camera are checked together and requested
        // under code 31; false means a request was started and the answer arrives asynchronously.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            boolean writeDenied = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean readDenied = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean cameraDenied = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
            if (writeDenied || readDenied || cameraDenied) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 31);
                return false;
            } else {

                return true;
            }
        } else {
            // Above API 31 storage is not checked: API 33 and up need camera and READ_MEDIA_IMAGES
            // (code 33), and API 32 needs only camera (code 32).
            boolean permissionCamera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                boolean permissionRead = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED;
                if (permissionRead || permissionCamera) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, 33);
                    return false;
                }
            } else {
                if (permissionCamera) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 32);
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Relies on perms and grantResults having the same length.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, perms, grantResults);
            // Single receiver, so the loop below runs once.
            Object[] receivers = new Object[]{this};
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> denied = new ArrayList<>();
            // Splits the request by grant result: with CAMERA granted and READ_MEDIA_IMAGES
            // denied, granted holds CAMERA and denied holds READ_MEDIA_IMAGES.
            for (int index = 0; index < perms.length; index++) {
                String perm = perms[index];
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perm);
                } else {
                    denied.add(perm);
                }
            }
            for (int receiverIndex = 0; receiverIndex < 1; receiverIndex++) {
                Object receiver = receivers[receiverIndex];
                // Each callback fires only when its list is non-empty, so a mixed result fires
                // both.
                if (!granted.isEmpty() && (receiver instanceof PermissionCallbacks)) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!(denied.isEmpty() || !(receiver instanceof PermissionCallbacks))) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
                // Annotated methods run only when at least one permission was requested and every
                // requested permission was granted.
                if (!(granted.isEmpty() || !denied.isEmpty())) {
                    Class receiverClass = receiver.getClass();
                    boolean generated = false;
                    // Generated AndroidAnnotations subclasses end with "_"; their annotated methods live in the superclass.
                    if (receiver.getClass().getSimpleName().endsWith("_")) {
                        try {
                            generated = Class.forName("org.androidannotations.api.view.HasViews").isInstance(receiver);
                        } catch (ClassNotFoundException e) {
                            generated = false;
                        }
                    }
                    // For a generated subclass, the first pass moves straight to its superclass
                    // and keeps the receiver as target; otherwise the receiver's own class is
                    // scanned first.
                    boolean moveToSuperclass = generated;
                    Object superTarget = generated ? receiver : null;
                    Class currentClass = receiverClass;
                    Object target = generated ? null : receiver;
                    // Walks up the class chain, scanning each class's declared methods and then
                    // stepping to its superclass until past Object; for this fragment that is
                    // DetailFragment, Fragment, Object, then return.
                    while (true) {
                        if (moveToSuperclass) {
                            moveToSuperclass = false;
                            currentClass = currentClass.getSuperclass();
                            target = superTarget;
                        } else if (currentClass != null) {
                            for (Method method : currentClass.getDeclaredMethods()) {
                                AfterPermissionGranted afterPermission = method.getAnnotation(AfterPermissionGranted.class);
                                // A matching method that takes parameters stops dispatch with an
                                // uncaught RuntimeException; the return type is not checked.
                                if (afterPermission != null && afterPermission.value() == requestCode) {
                                    if (method.getParameterTypes().length > 0) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("Cannot execute method ");
                                        sb.append(method.getName());
                                        sb.append(" because it is non-void method and/or has input parameters.");
                                        throw new RuntimeException(sb.toString());
                                    }
                                    try {
                                        // Lets private annotated methods be called.
                                        if (!method.isAccessible()) {
                                            method.setAccessible(true);
                                        }
                                        // Invocation failures are logged, and the scan continues.
                                        method.invoke(target, new Object[0]);
                                    } catch (IllegalAccessException e) {
                                        Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e);
                                    } catch (InvocationTargetException e) {
                                        Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e);
                                    }
                                }
                            }
                            moveToSuperclass = true;
                            superTarget = target;
                        } else {
                            // Returns from the whole method; with a single receiver, no later
                            // iteration is skipped.
                            return;
                        }
                    }
                }
            }
        }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {


    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Returns quietly unless some denied permission is permanently denied or the helper
        // reports one of the storage pair in the permissions field as denied; the second check
        // uses that field, not perms.
        if (!PermissionHelper.newInstance(this).somePermissionPermanentlyDenied(perms)) {
            if (!PermissionHelper.newInstance(this).somePermissionDenied(permissions)) {
                return;
            }
        }
        Context context = getContext();
        // TextUtils.isEmpty(null) is true, so each label comes from string resources.
        String rationale = TextUtils.isEmpty(null) ? context.getString(R.string.rationale_ask_again) : null;
        String title = TextUtils.isEmpty(null) ? context.getString(R.string.title_settings_dialog) : null;
        String positiveButton = TextUtils.isEmpty(null) ? context.getString(android.R.string.ok) : null;
        String negativeButton = TextUtils.isEmpty(null) ? context.getString(android.R.string.cancel) : null;
        // The settings screen returns under DEFAULT_SETTINGS_REQ_CODE, which onActivityResult here
        // does not act on.
        new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title).setPositiveButton(positiveButton).setNegativeButton(negativeButton).setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();

    }
}
