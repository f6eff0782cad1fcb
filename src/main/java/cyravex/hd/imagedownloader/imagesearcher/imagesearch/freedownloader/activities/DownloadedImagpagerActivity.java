/*
 * Shows a full-screen, swipeable viewer for the list that DownloadedImageActivity built, opening
 * at the "ImagePosition" extra. Each page loads its file into a PhotoView. The title shows the
 * 1-based position over the count, and a PageChangeListener built with this activity is attached
 * to the pager. The wallpaper and share buttons act on whichever page is current. The banner is
 * loaded or hidden by the ad setting when the screen opens.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import app.imagesearch.ImageUtils;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.HackyViewPager;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import app.ads.DownloadBannerLoader;
import app.ads.AdPreferences;
import app.ui.PageChangeListener;

public class DownloadedImagpagerActivity extends AppCompatActivity {

    /**
     * After onCreate this is the same list object as DownloadedImageActivity.imageFiles, not a
     * copy.
     */
    public ArrayList<File> imageFiles = new ArrayList<>();
    public HackyViewPager viewPager;
    public TextView titleView;
    public RelativeLayout backLayout;
    /**
     * Only the starting page, taken from the intent extra with a default of 0.
     */
    public int currentPosition = 0;

    public ImageView wallpaperButton,shareButton;

    public FrameLayout bannerContainer;

    public DownloadBannerLoader bannerAd;
    public AdPreferences adHelper;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        adHelper = new AdPreferences();

        bannerAd = new DownloadBannerLoader(getApplicationContext(),DownloadedImagpagerActivity.this);
        bannerAd.updateDownloadBannerId();

        if (adHelper.isUserAction(getApplicationContext())) {
            adHelper.decrementUserActionCount(getApplicationContext());
        }

        bannerContainer = findViewById(R.id.Download_Banner);

        // The banner loads only if isDownloadImageBanner allows it; otherwise its container is
        // hidden for the life of the screen.
        if (adHelper.isDownloadImageBanner(getApplicationContext())) {
            bannerAd.loadBanner(this, bannerContainer,bannerAd.bannerId);
        }else {
            bannerContainer.setVisibility(View.GONE);
        }


        viewPager = findViewById(R.id.viewImagePager);
        titleView = findViewById(R.id.text_title);

        backLayout = findViewById(R.id.back_main_);
        wallpaperButton = findViewById(R.id.background_);
        shareButton = findViewById(R.id.share);
        imageFiles = DownloadedImageActivity.imageFiles;
        currentPosition = getIntent().getIntExtra("ImagePosition", 0);

        // With an empty list no adapter is set, so the pager stays blank and the title keeps its
        // layout text.
        if (imageFiles.size() > 0) {
            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getApplicationContext(), imageFiles,0);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition);
            updatePageTitle(currentPosition);
            viewPager.addOnPageChangeListener(new PageChangeListener(DownloadedImagpagerActivity.this));
        }


        backLayout.setOnClickListener(v -> DownloadedImagpagerActivity.this.finish());
        // Uses the pager's current item, not currentPosition, so it follows swipes; with an empty
        // list there is no image and the taps do nothing.
        wallpaperButton.setOnClickListener(v -> { if (!imageFiles.isEmpty()) ImageUtils.setAsWallpaper(DownloadedImagpagerActivity.this, null, imageFiles.get(viewPager.getCurrentItem())); });
        shareButton.setOnClickListener(v -> { if (!imageFiles.isEmpty()) ImageUtils.shareFile(DownloadedImagpagerActivity.this,imageFiles.get(viewPager.getCurrentItem()).getAbsolutePath()); });


    }

    /**
     * position + 1 is added as a number before the string join, because evaluation runs left to
     * right. Example: position 0 with 12 files shows "1/12".
     */
    public final void updatePageTitle(int position){
        int size = imageFiles.size();
        titleView.setText(position + 1 + "/" + size);
    }

    /**
     * Builds one PhotoView page per file in the list it was given, and rebuilds pages when the
     * data set changes.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public PhotoView photoView;

        public final ArrayList<File> files;
        public final LayoutInflater inflater;


        /**
         * Keeps the list reference, so each page reads the list as it stands when that page is
         * built.
         */
        public ImagePagerAdapter(Context context, ArrayList<File> files, int coin) {
            this.files = files;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return files != null ? files.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Each page inflates its own layout. photoView only refers to the most recently built
            // page.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);


            photoView = imageLayout.findViewById(R.id.fullImageView);
            DrawableTypeRequest<String> request = Glide.with(getApplicationContext())
                    .load(files.get(position).getAbsolutePath());
            request.placeholder(R.drawable.default_image);
            request.into(photoView);
            // Index 0 places the new page first among the container's children. destroyItem
            // removes it by the returned view, which isViewFromObject matches by equality.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No adapter state is saved, and restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page whenever notifyDataSetChanged
         * is called.
         */
        @Override
        public int getItemPosition(final Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
