/*
 * Supplies one DetailFragment page per ImageData to a ViewPager, passing that image and the shared
 * SearchOptions in the fragment's arguments. instantiateItem records each live fragment in
 * fragments under its position, and destroyItem removes it again, so the map holds only pages that
 * are currently instantiated. getItemCount follows the size of images.
 */
package gallery;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.SearchOptions;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.DetailFragment;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
	public ArrayList<ImageData> images;
	/**
	 * Maps page position to the DetailFragment currently shown there; entries are added in
	 * instantiateItem and removed in destroyItem.
	 */
	public HashMap<Integer, DetailFragment> fragments = new HashMap<>();
	public SearchOptions searchOptions;

	@Override
	public Fragment getItem(int i) {
		ImageData imageData = this.images.get(i);
		Fragment detailFragment = new DetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("searchOption", searchOptions);
		bundle.putParcelable("googleSearchResult", imageData);
		// setRetainInstance(true) keeps each page fragment's instance across configuration changes
		// of its host.
		detailFragment.setRetainInstance(true);
		detailFragment.setArguments(bundle);
		return detailFragment;
	}

	@Override
	public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
		// The entry is removed before super destroys the page, so the map never points to a
		// destroyed page.
		this.fragments.remove(Integer.valueOf(i));
		super.destroyItem(viewGroup, i, obj);
	}

	@Override
	public int getCount() {
		return this.images.size();
	}

	@Override
	public int getItemPosition(Object obj) {
		// POSITION_NONE makes every data change recreate all pages instead of reusing them.
		return POSITION_NONE;
	}

	@Override
	@NonNull
	public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
		// super may return a fragment restored from saved state instead of calling getItem. Either
		// way it is recorded under its position.
		DetailFragment detailFragment = (DetailFragment) super.instantiateItem(viewGroup, i);
		this.fragments.put(Integer.valueOf(i), detailFragment);
		return detailFragment;
	}

	public ImagePagerAdapter(FragmentManager fragmentManager, ArrayList<ImageData> arrayList, SearchOptions searchOptions) {
		super(fragmentManager);
		this.images = arrayList;
		this.searchOptions = searchOptions;
	}
}
