package gallery;

import request.LoadListener;
import target.LoadTarget;

/**
 * Hides the header's progress bar once the load ends, whether it worked or failed; 8 equals
 * View.GONE. Both callbacks return false.
 */
public class ImageLoadListener implements LoadListener {
	public final ImageDetailAdapter.DetailViewHolder holder;

	public ImageLoadListener(ImageDetailAdapter.DetailViewHolder detailViewHolder) {
		this.holder = detailViewHolder;
	}

	@Override
	public boolean onLoadFailed(Exception exception, Object model, LoadTarget target, boolean first) {
		this.holder.progressBar.setVisibility(8);
		return false;
	}

	@Override
	public boolean onResourceReady(Object resource, Object model, LoadTarget target, boolean first, boolean second) {
		this.holder.progressBar.setVisibility(8);
		return false;
	}
}
