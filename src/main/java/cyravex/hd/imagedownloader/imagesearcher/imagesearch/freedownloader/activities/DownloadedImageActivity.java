/*
 * Shows the files in the app's image folder as a three-column grid, sorted with
 * LastModifiedComparator, and lets the user open one in a pager or select several for deletion.
 * onCreate sets up an adapter that reads the static imageFiles list, then calls
 * loadImagesOrAskPermissions. That method either fills the list or requests runtime permissions;
 * onRequestPermissionsResult stores the outcome in the "PERMISSISON" preference and reloads when
 * it is true. A long press starts an action mode whose callback keeps inActionMode and
 * selectedPositions, which onBindViewHolder reads to draw markers. DownloadedImagpagerActivity
 * reads the same static list by position.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdPreferences;
import app.ads.DownloadBannerLoader;
import app.imagesearch.ImageUtils;

import app.ui.LastModifiedComparator;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.ui.DeleteClickListener;

public class DownloadedImageActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Static so DownloadedImagpagerActivity can read the same list object. The grid, the pager and
     * the "ImagePosition" extra all use positions in this list, so a position only means the same
     * file while the list is unchanged.
     */
    public static ArrayList<File> imageFiles = new ArrayList<>();
    public RecyclerView recyclerView;

    /**
     * Both fields are reassigned from the "app_version_code" preference file on each permission
     * check and each permission result; the file holds the "PERMISSISON" flag.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_image);
        // The ad objects are built before any files load, because updateEmptyState uses bannerAd
        // and adHelper on the first non-empty load.
        adHelper = new AdPreferences();

        bannerAd = new DownloadBannerLoader(getApplicationContext(),DownloadedImageActivity.this);
        bannerAd.updateDownloadBannerId();

        // The user action count is only lowered while isUserAction returns true for this context.
        if (adHelper.isUserAction(getApplicationContext())) {
            adHelper.decrementUserActionCount(getApplicationContext());
        }

        bannerContainer = findViewById(R.id.Download_Banner);
        emptyMessageView = findViewById(R.id.defaultMsg);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_history);
        backButton.setOnClickListener(v -> onBackPressed());

        recyclerView = findViewById(R.id.downloadImageRecyclerView);
        // Item animations are off, so the whole-set notifyDataSetChanged calls made on each
        // selection change redraw markers without change animations.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ImageHolder) {
                    {
                        // This is overwritten on every bind.
                        lastBoundHolder = (ImageHolder) holder;
                        // The marker shows only in action mode and only for a position in
                        // selectedPositions. Every other case hides it explicitly, because a
                        // recycled holder may still show it from the item it held before.
                        if (inActionMode) {
                            if (selectedPositions.contains(position)) {
                                lastBoundHolder.selectedMarker.setVisibility(View.VISIBLE);
                            } else lastBoundHolder.selectedMarker.setVisibility(View.GONE);
                        } else lastBoundHolder.selectedMarker.setVisibility(View.GONE);
                        // Glide loads the file by absolute path, crops it to fill the cell and
                        // shows default_image until the load finishes.
                        DrawableTypeRequest<String> request = Glide.with(getApplicationContext())
                                .load(imageFiles.get(position).getAbsolutePath());
                        request.centerCrop();
                        request.placeholder(R.drawable.default_image);
                        request.into(lastBoundHolder.imageView);
                    }
                }

            }

            @Override
            public int getItemCount() {
                // The count is read from the static field at call time, so a list replaced in
                // loadImagesOrAskPermissions shows up at the next notifyDataSetChanged.
                return imageFiles.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dow_image_holder, parent, false));
            }
        });


        // This runs on each create. It only lists files once the stored "PERMISSISON" flag is
        // true. A grant in onRequestPermissionsResult sets the flag and runs it again.
        loadImagesOrAskPermissions();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onPermissionsDenied checks these two permissions to decide whether to open the settings
     * dialog.
     */
    public String[] storagePermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * EasyPermissions runs this method again once every permission for request code 501 is
     * granted. The requests below use codes 31, 32 and 33, whose results
     * onRequestPermissionsResult handles.
     */
    @AfterPermissionGranted(501)
    private void loadImagesOrAskPermissions() {

        // Reads the flag written by onRequestPermissionsResult. With no stored value it defaults
        // to false and the request branch runs.
        prefs = getSharedPreferences("app_version_code",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if (prefs.getBoolean("PERMISSISON", false)) {
            File file = new File(ImageUtils.getImageFolder());
            if (file.isDirectory()) {
                // listFiles returns null on an I/O error; the list and the grid then stay as they
                // were. Any subfolders are listed along with the files.
                File[] files = file.listFiles();
                if (files != null) {
                    imageFiles = new ArrayList<>(Arrays.asList(files));
                    Collections.sort(imageFiles, new LastModifiedComparator(this));
                    // An empty folder shows the empty message and hides the banner; a non-empty
                    // one lets updateEmptyState decide about the banner.
                    updateEmptyState(imageFiles.size() <= 0);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

        } else {
            // The branch is chosen by SDK level. Level 31 (S) and lower asks for write, read and
            // camera with code 31. Level 33 (TIRAMISU) and higher asks for camera and
            // READ_MEDIA_IMAGES with code 33. Only level 32 reaches the last branch, which asks
            // for camera alone with code 32.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                boolean shouldRequestPermissions = ContextCompat.checkSelfPermission(DownloadedImageActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(DownloadedImageActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(DownloadedImageActivity.this, android.Manifest.permission.CAMERA)
                                != android.content.pm.PackageManager.PERMISSION_GRANTED;
                // No request is made when all three permissions are already granted.
                if (shouldRequestPermissions) {
                    ActivityCompat.requestPermissions(DownloadedImageActivity.this, new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA,
                    }, 31);
                }
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                boolean shouldRequestPermissionsCamera = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED;
                boolean shouldRequestPermissionsMedia = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != android.content.pm.PackageManager.PERMISSION_GRANTED;
                if (shouldRequestPermissionsMedia || shouldRequestPermissionsCamera) {
                    // The order of this array matters: for code 33, onRequestPermissionsResult
                    // reads index 0 as camera and index 1 as media.
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_MEDIA_IMAGES
                    }, 33);

                }
            } else {
                boolean shouldRequestPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED;
                if (shouldRequestPermissions) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA
                    }, 32);

                }
            }
        }
    }

    /**
     * Grants are handled in onRequestPermissionsResult, so this callback has nothing to do.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // This is reached through the EasyPermissions.onRequestPermissionsResult call in
        // onRequestPermissionsResult. It opens the settings dialog when EasyPermissions reports a
        // permanent denial among perms, or a denial among storagePermissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms) ||
                EasyPermissions.somePermissionDenied(this, storagePermissions)) {

            // Each label starts as null, so TextUtils.isEmpty is true and the resource string is
            // always the one used.
            String rationale = null;
            if (TextUtils.isEmpty(rationale)) {
                rationale = getString(R.string.rationale_ask_again);
            }

            String title = null;
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.title_settings_dialog);
            }

            String positiveButton = null;
            if (TextUtils.isEmpty(positiveButton)) {
                positiveButton = getString(android.R.string.ok);
            }

            String negativeButton = null;
            if (TextUtils.isEmpty(negativeButton)) {
                negativeButton = getString(android.R.string.cancel);
            }

            // onActivityResult matches this request code to run the permission flow again.
            new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title).setPositiveButton(positiveButton).setNegativeButton(negativeButton)
                    .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
                    .build().show();
        }
    }

    /**
     * Called after each successful listing. When isEmpty is true the banner is hidden whatever the
     * ad setting. Otherwise the banner loads only if isDownloadImageBanner allows it, and its
     * container is hidden if not.
     */
    public final void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyMessageView.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
        } else {
            if (adHelper.isDownloadImageBanner(getApplicationContext())) {
                bannerAd.loadBanner(this, bannerContainer,bannerAd.bannerId);
            }else {
                bannerContainer.setVisibility(View.GONE);
            }
            emptyMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so its listeners can read and change the activity's action-mode state and
     * start the pager activity.
     */
    public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public ImageView selectedMarker;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageData);
            selectedMarker = itemView.findViewById(R.id.selectedView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In action mode a tap toggles this item's selection. Otherwise the adapter
                    // position is passed as "ImagePosition", and the pager uses it as an index
                    // into the shared static list.
                    if (inActionMode) {
                        toggleSelection(ImageHolder.this, getAdapterPosition());
                    } else {
                        startActivity(new Intent(DownloadedImageActivity.this, DownloadedImagpagerActivity.class)
                                .putExtra("ImagePosition", getAdapterPosition()));

                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press starts the action mode only when none is active.
                    // startActionMode calls onCreateActionMode at once, which sets inActionMode
                    // before toggleSelection runs, so the pressed item becomes the first
                    // selection. Returning true consumes the event, so no click follows it.
                    if (!inActionMode) {
                        actionMode = startActionMode(actionModeCallback);
                        toggleSelection(ImageHolder.this, getAdapterPosition());
                    }
                    return true;
                }
            });
        }

        /**
         * Positions are stored as boxed Integers, and Integer.valueOf makes remove drop the value
         * rather than an index. Example: with [4, 7], toggling 7 removes the value 7, while
         * remove(7) would be read as index 7. Outside action mode nothing is toggled, but the grid
         * is still redrawn.
         */
        public void toggleSelection(ImageHolder holder, int position) {
            if (inActionMode) {
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(Integer.valueOf(position));
                } else selectedPositions.add(position);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {

        }
    }

    public boolean inActionMode = false;
    public TextView emptyMessageView;
    public TextView titleView;
    public ImageView backButton;
    public ImageHolder lastBoundHolder;

    /**
     * Shared by every long press. It owns the action-mode state: it turns inActionMode on when the
     * mode is created and clears the selection when the mode is destroyed.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The flag is set first, because toggleSelection and onBindViewHolder both ignore
            // selection while it is false.
            inActionMode = true;
            getMenuInflater().inflate(R.menu.action_menu, menu);
            // Indexes 0 and 1 require action_menu to hold at least two items. Those icons, the
            // back button and the title are tinted white while the mode is active.
            menu.getItem(0).getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            menu.getItem(1).getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            backButton.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            titleView.setTextColor(getResources().getColor(R.color.white));
            // Kept so the select-all branch can swap this item's icon.
            selectAllItem = menu.findItem(R.id.selectall);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            // Every item click resets the back button and title to the primary colour before the
            // chosen action runs.
            backButton.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            titleView.setTextColor(getResources().getColor(R.color.colorPrimary));
            if (id == R.id.delete) {


                // The files are deleted by DeleteClickListener, built with this activity, when the
                // positive button is pressed.
                new AlertDialog.Builder(DownloadedImageActivity.this)
                        .setMessage(getString(R.string.delete_title))

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(R.string.delete, new DeleteClickListener(DownloadedImageActivity.this))

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(R.string.cancel, null)
                        .show();


            } else if (id == R.id.selectall) {
                // The selection is cleared first, so select-all always ends at all or none.
                // Example: with 5 images and allSelected false, positions 0 to 4 are added and
                // allSelected becomes true; a second press leaves the list empty and sets it
                // false.
                selectedPositions.clear();
                if (!allSelected) {
                    selectAllItem.setIcon(R.drawable.ic_all_selected);
                    selectAllItem.getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    for (int i = 0; i < imageFiles.size(); i++) {
                        selectedPositions.add(i);
                    }
                    allSelected = true;
                } else {
                    selectAllItem.setIcon(R.drawable.ic_select_all);
                    selectAllItem.getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    allSelected = false;
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets the selection state so the next action mode starts empty, restores the
            // primary colours, and redraws the grid so every marker hides.
            inActionMode = false;
            selectedPositions.clear();
            allSelected = false;
            backButton.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            titleView.setTextColor(getResources().getColor(R.color.colorPrimary));
            mode.finish();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };
    /**
     * Switched by select-all and reset to false in onDestroyActionMode.
     */
    public boolean allSelected = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This matches the settings dialog opened in onPermissionsDenied. Coming back from it
        // re-checks the flag and reloads the files.
        if (requestCode==AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            loadImagesOrAskPermissions();
        }
    }

    /**
     * Receives the results of the requests made in loadImagesOrAskPermissions, saves the flag,
     * forwards the result to EasyPermissions, and reloads the files when the flag is true.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        prefs = getSharedPreferences("app_version_code",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        // The codes match the requests in loadImagesOrAskPermissions. Any other code returns
        // before anything is written.
        switch (requestCode) {
            case 33:{
                // For code 33, both camera (index 0) and READ_MEDIA_IMAGES (index 1) must be
                // granted; any denial stores false.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                    prefsEditor.putBoolean("PERMISSISON", true);

                } else {
                    prefsEditor.putBoolean("PERMISSISON", false);

                }
            }
            break;
            case 31: {
                // only the read and camera results decide; the write result is not required
                if (grantResults.length > 0 && grantResults[1]==PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    prefsEditor.putBoolean("PERMISSISON", true);

                } else {
                    prefsEditor.putBoolean("PERMISSISON", false);

                }
            }
            break;
            case 32: {
                // Code 32 asked only for camera, so index 0 is its only result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prefsEditor.putBoolean("PERMISSISON", true);

                } else {
                    prefsEditor.putBoolean("PERMISSISON", false);

                }


            }
            break;
            default:
                return;
        }

        prefsEditor.apply();

        prefsEditor.commit();
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied, and any @AfterPermissionGranted method for this code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // A stored true runs the load again at once, and this time it takes the listing branch.
        if (prefs.getBoolean("PERMISSISON", false)) loadImagesOrAskPermissions();

    }
    /**
     * Holds selected adapter positions as boxed Integers; they stay valid only for the current
     * order of imageFiles.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public MenuItem selectAllItem;
    public ActionMode actionMode;
    public FrameLayout bannerContainer;

    public DownloadBannerLoader bannerAd;
    public AdPreferences adHelper;

}
