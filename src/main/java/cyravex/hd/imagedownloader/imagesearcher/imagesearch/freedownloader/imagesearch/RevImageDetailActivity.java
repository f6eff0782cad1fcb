/*
 * Displays the images held in ImageListHolder.images in a swipeable pager and lets the user
 * download or share the current page. onCreate reads the start position, wires the pager, the
 * title updates and the two buttons. Downloads pass through onDownloadClick, which checks storage
 * permissions, updates the ad action counter, and either starts ImageDownloadService with a newly
 * inserted task id or, on some taps, defers to DownloadGate. Each page loads with Picasso and
 * falls back to Glide with a thumbnail when Picasso fails.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.HackyViewPager;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.SearchOptions;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.services.ImageDownloadService;

import app.ads.support.AdDataUtils;
import app.download.ImageDownloadTask;
import app.imagesearch.ImageUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import app.search2.StorageFileUtils;
import app.ads.AdPreferences;
import app.ads.InterstitialAdManager;
import app.ui.FinishClickListener;
import model.ImageItem;
import holder.ImageListHolder;

/**
 * Full-screen pager over ImageListHolder.images, opened at the "currentPos" extra. Each download
 * goes through onDownloadClick.
 */
public class RevImageDetailActivity extends AppCompatActivity {
    public HackyViewPager viewPager;

    public TextView titleView;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Index of the first page shown, read from the "currentPos" extra; it is 0 when the extra is
     * absent.
     */
    public int currentPosition = 0;
    /**
     * Refers to the very list object in ImageListHolder.images, not a copy, and the pager adapter
     * receives that same reference.
     */
    public List<ImageItem> items;
    public RelativeLayout downloadButton;
    public RelativeLayout shareButton;

    public AdPreferences adHelper;

    /**
     * Created in onCreate and used by DownloadAdCallback to reload interstitials after an ad
     * closes or fails.
     */
    public InterstitialAdManager interstitialManager;

    /**
     * If a storage permission is missing on SDK M up to S_V2, it requests them with code 2001 and
     * returns without downloading. The user taps again after granting. Below M, and from
     * TIRAMISU on, where the system no longer grants them, it proceeds straight to the download.
     */
    @OnClick
    public void onDownloadClick(ImageItem item, int index) {
        // Stays false when a permission request is sent, which skips the whole download block
        // below for this tap.
        boolean result = false;

        int write = 0;
        int read = 0;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            write = 1;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            read = 1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (write == 1 || read == 1)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
        } else {
            result = true;
        }


        if (result) {

            // Any exception thrown by the ad checks or the download paths lands in the catch,
            // which queues the same download without the ad logic.
            try {
                // Action for download image
                if (adHelper.isUserAction(getApplicationContext())) {

                    // The counter is lowered only while isUserAction reports true. onCreate
                    // applies the same rule on each open of this screen, so both opening the
                    // screen and downloading use it up.
                    adHelper.decrementUserActionCount(getApplicationContext());

                }
                long downloadId;
                // The gated path can run only when this value is 0; any other value goes to the
                // direct download in the final else.
                int i = adHelper.randomBelow(2);



                if (i == 0) {

                    if (adHelper.isMainActivity(getApplicationContext())) {

                        // When the action count has reached 0, DownloadGate runs for this item 100
                        // ms later on a Handler bound to the current thread, instead of the
                        // service being started here. Any other count starts the download at once.
                        if (adHelper.getUserActionCount(getApplicationContext()) == 0) {
                            Handler handler = new Handler();
                            handler.postDelayed(new androidx.constraintlayout.motion.widget.DownloadGate(this, item), 100);


                        } else {
                            // The task is inserted first because its returned id is the only task
                            // reference passed to ImageDownloadService; the search query travels
                            // with it in QUERY_EXTRA.
                            downloadId = AdDataUtils.insertTask(getApplicationContext(), item);

                            final Context context = getApplicationContext();

                            StorageFileUtils.isSaveToExternalStorage(getApplicationContext());

                            Intent intent = new Intent(context, ImageDownloadService.class);
                            intent.putExtra(ImageDownloadService.TASK_ID_EXTRA, downloadId);



                            intent.putExtra(ImageDownloadService.QUERY_EXTRA, SearchOptions2.getQuery(getApplicationContext()));
                            startService(intent);
                        }
                    } else {

                        // isMainActivity is false: the same direct download as above, with no gate
                        // and no delay.
                        downloadId = AdDataUtils.insertTask(getApplicationContext(), item);


                        final Context context = getApplicationContext();

                        StorageFileUtils.isSaveToExternalStorage(getApplicationContext());

                        Intent intent = new Intent(context, ImageDownloadService.class);
                        intent.putExtra(ImageDownloadService.TASK_ID_EXTRA, downloadId);




                        intent.putExtra(ImageDownloadService.QUERY_EXTRA, SearchOptions2.getQuery(getApplicationContext()));
                        startService(intent);
                    }


                } else {

                    downloadId = AdDataUtils.insertTask(getApplicationContext(), item);


                    final Context context = getApplicationContext();

                    StorageFileUtils.isSaveToExternalStorage(getApplicationContext());

                    Intent intent = new Intent(context, ImageDownloadService.class);
                    intent.putExtra(ImageDownloadService.TASK_ID_EXTRA, downloadId);




                    intent.putExtra(ImageDownloadService.QUERY_EXTRA, SearchOptions2.getQuery(getApplicationContext()));
                    startService(intent);
                }
            } catch (Exception exception) {
                // Repeats the direct download, so an exception in the code above still leads to a
                // queued task and a service start.
                long downloadId;
                downloadId = AdDataUtils.insertTask(getApplicationContext(), item);


                final Context context = getApplicationContext();

                StorageFileUtils.isSaveToExternalStorage(getApplicationContext());

                Intent intent = new Intent(context, ImageDownloadService.class);
                intent.putExtra(ImageDownloadService.TASK_ID_EXTRA, downloadId);





                intent.putExtra(ImageDownloadService.QUERY_EXTRA, SearchOptions2.getQuery(getApplicationContext()));
                startService(intent);
            }


        }
    }


    @Override
    public void onBackPressed() {

        // Result code 901 carries back the launching intent itself, so the caller receives its own
        // extras unchanged.
        setResult(901, getIntent());
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rev_activity_image_detail);
        adHelper = new AdPreferences();
        interstitialManager = new InterstitialAdManager(getApplicationContext());

        // Opening this screen counts as one user action, lowering the counter while isUserAction
        // is true.
        if (adHelper.isUserAction(getApplicationContext())) {
            adHelper.decrementUserActionCount(getApplicationContext());

        }


        if (getIntent() != null) {
            SearchOptions options = (SearchOptions) getIntent().getSerializableExtra("searchOption");
            currentPosition = getIntent().getIntExtra("currentPos", 0);
            items = ImageListHolder.images;
        }


        titleView = findViewById(R.id.title);

        ImageView backButton;
        backButton = findViewById(R.id.back_main);


        backButton.setOnClickListener(new FinishClickListener(this));

        downloadButton = findViewById(R.id.download);
        shareButton = findViewById(R.id.share);
        viewPager = findViewById(R.id.viewPagerMain);

        RevImageDetailActivity.ImagePagerAdapter pagerAdapter = new RevImageDetailActivity.ImagePagerAdapter(RevImageDetailActivity.this, items);

        // The adapter is attached before setCurrentItem, because ViewPager ignores a page change
        // while it has no adapter.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The bounds check skips indexes past the list end. The title is then replaced by
                // width, "X", height, "-", title; for example, 800, 600 and "cat" give
                // "800X600-cat".
                if (items.size() > i) {
                    ImageItem item = items.get(i);
                    titleView.setText(item.title);
                    String text = item.width + "X" + item.height + "-" + item.title;

                    titleView.setText(text);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the item and the index come from the pager's current page, not from
                // currentPosition, which only marks the starting page.
                ImageItem item = items.get(viewPager.getCurrentItem());
                onDownloadClick(item, viewPager.getCurrentItem());
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is fetched into the shared folder and handed to the share chooser.
                ImageItem item = items.get(viewPager.getCurrentItem());
                // The destination is the shared dir, a separator, then "image_1." followed by
                // item.ity, so every share reuses that one file name for a given ity value.
                new ImageDownloadTask(RevImageDetailActivity.this, ImageUtils.shareMode, RevImageDetailActivity.this).execute(new String[]{item.imgUrl, ImageUtils.getSharedDir(getApplicationContext()) + File.separator + "image_" + "1" + "." + item.ity});
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For 2001, a cancelled request (empty results) or either of the two denied shows a toast
        // and closes the screen. When both are granted, nothing is retried here.
        switch (requestCode) {
            case 2001: {
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults[1] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();

                    finish();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * A non-static inner adapter. getCount uses its own items field, but instantiateItem reads the
     * URLs from the enclosing activity's items, which onCreate sets to the same list.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public LayoutInflater inflater;
        public List<ImageItem> items;

        public ImagePagerAdapter(Context context, List<ImageItem> items) {
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This cast and the one in isViewFromObject both need the root of rev_pager_item to be
            // a RelativeLayout; any other root type throws ClassCastException.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            // The page count follows the list size each time the pager asks for it.
            return items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view is inflated without attaching it and is added to the container only at the
            // end, after the image load has been started.
            View view = inflater.inflate(R.layout.rev_pager_item, container, false);

            PhotoView fullImageView = view.findViewById(R.id.fullImageView);
            // Picasso loads imgUrl with the default_image placeholder. Success needs no extra
            // step; only onError starts the second attempt.
            Picasso.with(getApplicationContext())
                    .load(RevImageDetailActivity.this.items.get(position).imgUrl)
                    .placeholder(R.drawable.default_image)
                    .into(fullImageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // Picasso failed, retry with the second image loader and a thumbnail
                            DrawableRequestBuilder<String> loadRequest = Glide.with(getApplicationContext())
                                    .load(RevImageDetailActivity.this.items.get(position).imgUrl);
                            loadRequest.placeholder(R.drawable.default_image);
                            // Both methods return false, so Glide still does its normal handling
                            // for errors and ready resources, including setting the result on the
                            // target.
                            loadRequest.listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception error, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean fromCache, boolean isFirstResource) {
                                    return false;
                                }
                            });
                            // The thumbnail request loads thumbnailUrl alongside imgUrl, so the
                            // smaller image can show while the full image is still loading.
                            loadRequest.thumbnail(Glide.with(getApplicationContext())
                                    .load(RevImageDetailActivity.this.items.get(position).thumbnailUrl));


                            loadRequest.into(fullImageView);
                        }
                    });


            Objects.requireNonNull(container).addView(view);

            // The returned view also serves as the page key object that destroyItem and
            // isViewFromObject later receive.
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == (RelativeLayout) object;
        }
    }
}
