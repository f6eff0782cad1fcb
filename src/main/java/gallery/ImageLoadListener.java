package gallery;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the header's progress bar once the load ends, whether it worked or failed; 8 equals
 * View.GONE. Both callbacks return false.
 */
public class ImageLoadListener implements RequestListener {
	public final ImageDetailAdapter.DetailViewHolder holder;

	public ImageLoadListener(ImageDetailAdapter.DetailViewHolder detailViewHolder) {
		this.holder = detailViewHolder;
	}

	@Override
	public boolean onException(Exception exception, Object model, Target target, boolean first) {
		this.holder.progressBar.setVisibility(8);
		return false;
	}

	@Override
	public boolean onResourceReady(Object resource, Object model, Target target, boolean first, boolean second) {
		this.holder.progressBar.setVisibility(8);
		return false;
	}
}
