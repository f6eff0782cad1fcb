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

/**
 * One DetailFragment page per image; fragments maps each position to the page currently created
 * for it.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
	public ArrayList<ImageData> images;
	public HashMap<Integer, DetailFragment> fragments = new HashMap<>();
	public SearchOptions searchOptions;

	@Override
	public Fragment getItem(int position) {
		ImageData imageData = this.images.get(position);
		Fragment detailFragment = new DetailFragment();
		Bundle bundle = new Bundle();
		// The page gets its search options and image only through these argument keys.
		bundle.putSerializable("searchOption", searchOptions);
		bundle.putParcelable("googleSearchResult", imageData);
		detailFragment.setRetainInstance(true);
		detailFragment.setArguments(bundle);
		return detailFragment;
	}

	@Override
	public void destroyItem(ViewGroup viewGroup, int position, Object object) {
		// The entry is removed before the page is destroyed, so the map holds only pages that
		// still exist.
		this.fragments.remove(position);
		super.destroyItem(viewGroup, position, object);
	}

	@Override
	public int getCount() {
		return this.images.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every data change recreate all pages instead of reusing them.
		return POSITION_NONE;
	}

	@Override
	@NonNull
	public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
		DetailFragment detailFragment = (DetailFragment) super.instantiateItem(viewGroup, position);
		// Super may hand back a fragment restored from saved state; it is recorded either way.
		this.fragments.put(position, detailFragment);
		return detailFragment;
	}

	public ImagePagerAdapter(FragmentManager fragmentManager, ArrayList<ImageData> images, SearchOptions searchOptions) {
		super(fragmentManager);
		this.images = images;
		this.searchOptions = searchOptions;
	}
}
