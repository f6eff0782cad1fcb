/*
 * Fills a staggered grid with image tiles from a list of ImageData, followed by one footer row
 * holding a Lottie progress view. getItemCount adds one for the footer. getItemViewType returns 1
 * at the footer position and 2 elsewhere, and onCreateViewHolder picks the layout from that type.
 * Image rows pass the image's size to the view and load its URL with Glide behind a placeholder.
 * Tapping a tile reports its adapter position to the listener. setLoading changes the flag that
 * decides whether the footer's indicator is visible.
 */
package gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.CustomWidget.AdjustableImageView;

import java.util.ArrayList;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import listeners.ImageClickListener;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Holds the list passed to the constructor, not a copy, so changes the caller makes to it show
	 * up here once the adapter is notified.
	 */
	public ArrayList<ImageData> images;
	public ImageClickListener listener;
	public boolean loading = true;
	public Context context;

	public class ImageViewHolder extends RecyclerView.ViewHolder {
		public AdjustableImageView imageView;

		public ImageViewHolder(@NonNull View view) {
			super(view);
			this.imageView = (AdjustableImageView) view.findViewById(R.id.imageData);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ImageAdapter.this.listener.onImageClick(ImageViewHolder.this.getAdapterPosition());
				}
			});
		}
	}

	public class ProgressViewHolder extends RecyclerView.ViewHolder {
		public LottieAnimationView progressView;

		public ProgressViewHolder(@NonNull View view) {
			super(view);
			this.progressView = (LottieAnimationView) view.findViewById(R.id.progressBar);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int i) {
		if (recyclerViewHolder instanceof ImageViewHolder) {
			ImageData imageData = this.images.get(i);
			ImageViewHolder imageViewHolder = (ImageViewHolder) recyclerViewHolder;
			int width = imageData.width;
			int height = imageData.height;
			AdjustableImageView imageView = imageViewHolder.imageView;
			// The view gets the image's width and height before Glide starts the load.
			imageView.imageWidth = width;
			imageView.imageHeight = height;
			// default_image is shown until the URL has loaded.
			DrawableTypeRequest<String> request = Glide.with(this.context).load(imageData.imageUrl);
			request.placeholder(R.drawable.default_image);
			request.into(imageView);
			return;
		}
		ProgressViewHolder progressViewHolder = (ProgressViewHolder) recyclerViewHolder;
		// The footer spans every column of the staggered grid.
		StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setFullSpan(true);
		progressViewHolder.itemView.setLayoutParams(layoutParams);
		// The indicator shows only while loading is false.
		progressViewHolder.progressView.setVisibility(this.loading ? View.GONE : View.VISIBLE);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		// The footer is the last row (after a subclass's header too), so only it is rebound.
		notifyItemChanged(getItemCount() - 1);
	}

	@Override
	public int getItemCount() {
		// With images null, the count is 1: the footer alone.
		return this.images != null ? this.images.size() + 1 : 1;
	}

	@Override
	public int getItemViewType(int i) {
		// Example: with 10 images, positions 0 to 9 are type 2 and position 10, the footer, is
		// type 1.
		return i == this.images.size() ? 1 : 2;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		// Only type 1 gets the progress layout; every other type gets an image tile.
		if (i == 1) {
			return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item_holder, viewGroup, false));
		}
		return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_holder, viewGroup, false));
	}

	@SuppressLint("CheckResult")
	public ImageAdapter(ArrayList<ImageData> arrayList, Context context, ImageClickListener imageClickListener) {
		this.listener = imageClickListener;
		this.images = arrayList;
		this.context = context;
	}

	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder recyclerViewHolder) {
		super.onViewAttachedToWindow(recyclerViewHolder);
		// clearAnimation stops any animation still set on a recycled image view when it is
		// attached again.
		if (recyclerViewHolder instanceof ImageViewHolder) {
			((ImageViewHolder) recyclerViewHolder).imageView.clearAnimation();
		}
	}
}
