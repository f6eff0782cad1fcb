/*
 * Shows a swipeable pager of full images with a caption line for the image on screen. onCreate
 * takes the search options and the starting index from the launching intent, and the image list
 * from the static ImageDataStore.images, then hands them to ImagePagerAdapter. Each page change
 * refreshes the caption through showImageInfo and tells the selected page's fragment adapter to
 * redraw. Permission results are stored as a single boolean in shared preferences.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.imagesearch.ImageDataStore;

import app.ui.DetailFragment;
import app.ui.FinishClickListener;

import gallery.ImagePagerAdapter;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.SearchOptions;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.util.ArrayList;

public class ImageDetailActivity extends AppCompatActivity {
	public static final int defaultPosition = 0;
	@SuppressLint ("StaticFieldLeak")
	public ViewPager viewPager;

	//images
	public int currentPos = 0;
	public ArrayList<ImageData> images = new ArrayList<ImageData>();
	public ImagePagerAdapter adapter;
	public SearchOptions searchOptions;
	public TextView titleView;
	public SharedPreferences.Editor prefsEditor;

	/**
	 * Looks up the adapter's fragments list by the pager's current page index, so it returns the
	 * on-screen fragment only when that list lines up position for position with the pages.
	 */
	public DetailFragment getCurrentPageItem () {
		return adapter.fragments.get(viewPager.getCurrentItem());
	}

	/**
	 * The size check keeps an out-of-range position, such as a starting index past the end of the
	 * list, from throwing; in that case the caption keeps its previous text.
	 */
	public final void showImageInfo (int position) {
		if (images.size() > position) {
			ImageData item = images.get(position);
			titleView.setText(item.title);
			// This replaces the title set on the line before, so the visible text is the size and
			// open URL: width 800 and height 600 give "800X600-" followed by openUrl.
			titleView.setText(item.width + "X" + item.height + "-" + item.openUrl);
		}
	}

	@Override
	public void onBackPressed () {
		// Returns the launching intent with result code 901, so the caller gets its own extras
		// back.
		setResult(901, getIntent());
		super.onBackPressed();
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_detail);

		if (getIntent() != null) {
			searchOptions = (SearchOptions) getIntent().getSerializableExtra("searchOption");
			// Falls back to defaultPosition (0) when the intent carries no "currentPos".
			currentPos = getIntent().getIntExtra("currentPos", defaultPosition);
			// The list comes from the static store, not from the intent, so the pager shows
			// whatever that store holds at this moment.
			images = ImageDataStore.images;
		}

		LinearLayout shareButton = findViewById(R.id.share);
		viewPager = findViewById(R.id.detail_view_pager);
		titleView = findViewById(R.id.title);
		ImageView backButton = findViewById(R.id.back_main);
		backButton.setOnClickListener(new FinishClickListener(this));

		adapter = new ImagePagerAdapter(getSupportFragmentManager(), images, searchOptions);
		viewPager.setAdapter(adapter);
		// The adapter must be attached before setCurrentItem, or the pager has no pages to move
		// to.
		viewPager.setCurrentItem(currentPos);

		// Called directly because the page-change listener is added afterwards and does not fire
		// for the starting page.
		showImageInfo(currentPos);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected (int position) {
				showImageInfo(position);
				// The fragment or its adapter may not exist yet for a freshly selected page, so
				// both are checked before use.
				if (getCurrentPageItem() != null && getCurrentPageItem().adapter != null) {
					getCurrentPageItem().adapter.setLoading(true);
					getCurrentPageItem().adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onPageScrollStateChanged (int state) {

			}
		});

	}

	@Override
	public void onDestroy () {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult (int requestCode , String[] permissions , int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each handled request code writes one boolean under "PERMISSISON" in the
		// "app_version_code" preferences. Any other code returns before anything is written. Case
		// 31 counts as granted when the second and third results are granted, case 32 needs the
		// first, and case 33 needs the first two.
		final SharedPreferences prefs = getSharedPreferences("app_version_code",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		switch (requestCode) {
			case 31:
				if (grantResults.length > 0
						&& ((grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED)
						|| (grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED))) {

					prefsEditor.putBoolean("PERMISSISON", true);

				} else {
					prefsEditor.putBoolean("PERMISSISON", false);
				}
				break;

			case 32:
				if (grantResults.length > 0 && grantResults[0]
						== PackageManager.PERMISSION_GRANTED) {

					prefsEditor.putBoolean("PERMISSISON", true);
				} else {
					prefsEditor.putBoolean("PERMISSISON", false);

				}

				break;
			case 33:
				if (grantResults.length > 0 && grantResults[0]
						== PackageManager.PERMISSION_GRANTED && grantResults[1]
						== PackageManager.PERMISSION_GRANTED) {
					prefsEditor.putBoolean("PERMISSISON", true);

				} else {
					prefsEditor.putBoolean("PERMISSISON", false);
				}
				break;
			default:
				return;
		}
		prefsEditor.apply();
		prefsEditor.commit();
	}
}
