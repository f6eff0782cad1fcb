package gallery;

import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the header's progress bar once the load ends, whether it worked or failed. Both callbacks
 * return false.
 */
public class ImageLoadListener implements RequestListener {
	public final ImageDetailAdapter.DetailViewHolder holder;

	public ImageLoadListener(ImageDetailAdapter.DetailViewHolder detailViewHolder) {
		this.holder = detailViewHolder;
	}

	@Override
	public boolean onException(Exception exception, Object model, Target target, boolean isFirstResource) {
		this.holder.progressBar.setVisibility(View.GONE);
		return false;
	}

	@Override
	public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
		this.holder.progressBar.setVisibility(View.GONE);
		return false;
	}
}
