/*
 * Shows one image full screen in a zoomable PhotoView and offers back, set-as-wallpaper and share
 * buttons, all routed through onClick by view id. onCreate reads the intent. When "FromDownloded"
 * is true, it loads the "imageUrl" extra directly with Glide. Otherwise it takes an ImageData
 * parcel, prefers that parcel's oImageUrl, shows a progress bar while the bitmap loads, and uses
 * the parcel's imageUrl as a thumbnail. Sharing downloads the full image first when a parcel is
 * present; otherwise it shares imageUrl as is.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdPreferences;
import app.download.ImageDownloadTask;
import app.imagesearch.ImageUtils;

import com.github.chrisbanes.photoview.PhotoView;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.io.File;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class SingleImageViewActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageData imageData;

    public AdPreferences adManager;

    public RelativeLayout wallpaperLayout;

    public ImageView backButton;

    public PhotoView photoView;
    /**
     * Starts as the "imageUrl" extra, which may be null. It is replaced by imageData.oImageUrl
     * only on the non-downloaded path when the parcel is present.
     */
    public String imageUrl = "";
    public RelativeLayout shareLayout;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image_view);

        final ProgressBar progressBar = findViewById(R.id.progressBar);

        this.adManager = new AdPreferences();
        if (this.adManager.isUserAction(getApplicationContext())) {
            this.adManager.decrementUserActionCount(getApplicationContext());
        }
        this.photoView = (PhotoView) findViewById(R.id.fullImageView);
        this.backButton = (ImageView) findViewById(R.id.back_main);
        this.wallpaperLayout = findViewById(R.id.background_);
        this.shareLayout = (RelativeLayout) findViewById(R.id.share);
        this.backButton.setOnClickListener(this);
        this.wallpaperLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        // The key spelling must match the sender's extra exactly; if the extra is missing, the
        // default false selects the network path.
        boolean isDownloaded = getIntent().getBooleanExtra("FromDownloded", false);
        this.imageUrl = getIntent().getStringExtra("imageUrl");
        if (!isDownloaded) {
            this.imageData = getIntent().getParcelableExtra("imageData");
            if (this.imageData != null) {
                this.imageUrl = this.imageData.oImageUrl;
            }
        }
        // Downloaded images skip the progress bar, listener and thumbnail, and return early.
        if (isDownloaded) {
            progressBar.setVisibility(View.GONE);
            DrawableTypeRequest<String> request = Glide.with(getApplicationContext()).load(this.imageUrl);
            request.placeholder(R.drawable.default_image);
            request.into(this.photoView);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        BitmapRequestBuilder<String, Bitmap> bitmapRequest = Glide.with(getApplicationContext()).load(this.imageUrl).asBitmap();
        bitmapRequest.placeholder(R.drawable.default_image);

        // Both callbacks hide the progress bar, so it disappears whether the load fails or
        // succeeds. Returning false lets Glide carry on with its default handling of the target.
        bitmapRequest.listener(new RequestListener() {

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {

                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {

                progressBar.setVisibility(View.GONE);
                return false;
            }
        });


        // The smaller imageUrl loads as a thumbnail and is shown until the full oImageUrl bitmap
        // arrives; this happens only when a parcel was supplied.
        if (this.imageData != null) {
            bitmapRequest.thumbnail(Glide.with(getApplicationContext()).load(this.imageData.imageUrl).asBitmap());
        }
        bitmapRequest.into(this.photoView);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_main) {
            finish();
        } else if (id == R.id.background_) {
            // The wallpaper is taken from the PhotoView itself, so it uses whatever the view
            // currently displays.
            ImageUtils.setAsWallpaper(this, this.photoView, null);
        } else if (id == R.id.share) {
            if (this.imageData != null) {
                // With a parcel, the full-size oImageUrl is downloaded in share mode to the shared
                // directory. The file name is always "image_1" plus the parcel's mimetype, so
                // every share uses the same name. Without a parcel, imageUrl is shared directly.
                new ImageDownloadTask(this, ImageUtils.shareMode, this).execute(new String[]{this.imageData.oImageUrl, ImageUtils.getSharedDir(getApplicationContext()) + File.separator + "image_" + "1" + "." + this.imageData.getMimetype()});
            } else {
                ImageUtils.shareFile(this, this.imageUrl);
            }
        }
    }
}
