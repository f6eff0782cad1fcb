/*
 * Extends the image grid with a full-width header at position 0 that shows one chosen image with
 * download, share and related buttons. Every other position is shifted down by one before it
 * reaches the parent: getItemCount adds one, and getItemViewType and onBindViewHolder use i - 1,
 * so the parent's footer stays last. The header loads oImageUrl with imageUrl as its thumbnail,
 * and ImageLoadListener hides the spinner when Glide finishes. The buttons start ImageDownloadTask
 * with oImageUrl and a target path, or report -1 or -2 to the listener.
 */
package gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.io.File;
import java.util.ArrayList;

import app.ui.DetailFragment;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import listeners.ImageClickListener;
import app.download.ImageDownloadTask;
import app.imagesearch.ImageUtils;

public class ImageDetailAdapter extends ImageAdapter {
	public Activity activity;
	public Context detailContext;

	public DetailFragment fragment;
	public ImageData image;

	public class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView imageView;
		public ProgressBar progressBar;

		@Override
		public void onClick(View view) {
			StringBuilder sb = new StringBuilder();
			switch (view.getId()) {
				case R.id.download:
					// Download runs only when checkPermissions returns true; otherwise
					// the click does nothing.
					if (ImageDetailAdapter.this.fragment.checkPermissions()) {
						// The path is the image folder, a separator, "image_", the current time in
						// milliseconds, a dot and the MIME type, so each download gets a new file
						// name.
						String path = sb.append(ImageUtils.getImageFolder()).append(File.separator).append("image_").append(System.currentTimeMillis()).append(".").append(ImageDetailAdapter.this.image.getMimetype()).toString();
						new ImageDownloadTask(ImageDetailAdapter.this.detailContext, ImageUtils.downloadMode, ImageDetailAdapter.this.activity).execute(new String[]{ImageDetailAdapter.this.image.oImageUrl, path});
						return;
					}
					return;
				case R.id.imageData:
					// -1 and -2 are not grid positions. They tell the listener that the header
					// image or the related button was tapped.
					ImageDetailAdapter.this.listener.onImageClick(-1);
					return;
				case R.id.relatedImage:
					ImageDetailAdapter.this.listener.onImageClick(-2);
					return;
				case R.id.share:
					// Share writes to the shared directory and passes ImageUtils.shareMode, the mode
					// that shares the file, instead of ImageUtils.downloadMode.
					sb.append(ImageUtils.getSharedDir(ImageDetailAdapter.this.detailContext));
					// Unlike a download, sharing always uses the name "image_1." followed by the
					// MIME type, so every share targets the same file name in the shared
					// directory.
					androidx.constraintlayout.core.widgets.analyzer.StringAppender.append(sb, File.separator, "image_", "1", ".");
					sb.append(ImageDetailAdapter.this.image.getMimetype());
					new ImageDownloadTask(ImageDetailAdapter.this.detailContext, ImageUtils.shareMode, ImageDetailAdapter.this.activity).execute(new String[]{ImageDetailAdapter.this.image.oImageUrl, sb.toString()});
					return;
				default:
					return;
			}
		}

		public DetailViewHolder(@NonNull View view) {
			super(view);
			this.imageView = (ImageView) view.findViewById(R.id.imageData);
			this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			this.downloadButton = (RelativeLayout) view.findViewById(R.id.download);
			this.shareButton = (RelativeLayout) view.findViewById(R.id.share);
			this.relatedButton = (RelativeLayout) view.findViewById(R.id.relatedImage);
			TextView imageTitle = view.findViewById(R.id.text);
			this.downloadButton.setOnClickListener(this);
			this.shareButton.setOnClickListener(this);
			this.relatedButton.setOnClickListener(this);
			this.imageView.setOnClickListener(this);
			// The cast needs the RecyclerView to use a StaggeredGridLayoutManager. Setting full
			// span makes the header cover every column.
			StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) this.itemView.getLayoutParams();
			layoutParams.setFullSpan(true);
			view.setLayoutParams(layoutParams);
		}

		public RelativeLayout downloadButton;
		public RelativeLayout relatedButton;
		public RelativeLayout shareButton;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int i) {
		if (recyclerViewHolder instanceof DetailViewHolder) {
			DrawableTypeRequest<String> request = Glide.with(this.detailContext).load(this.image.oImageUrl);
			request.placeholder(R.drawable.default_image);
			DetailViewHolder detailViewHolder = (DetailViewHolder) recyclerViewHolder;
			request.listener(new ImageLoadListener(detailViewHolder));
			// The smaller imageUrl appears as a thumbnail while the full oImageUrl loads.
			request.thumbnail(Glide.with(this.detailContext).load(this.image.imageUrl));
			request.into(detailViewHolder.imageView);
			return;
		}
		// Example: adapter position 1 becomes parent index 0, the first image in the list.
		super.onBindViewHolder(recyclerViewHolder, i - 1);
	}

	@Override
	public int getItemCount() {
		return super.getItemCount() + 1;
	}

	@Override
	public int getItemViewType(int i) {
		if (i == 0) {
			return 3;
		}
		// Example: with 10 images, position 11 maps to parent position 10, which is the footer,
		// type 1.
		return super.getItemViewType(i - 1);
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		// Type 3 is the header; types 1 and 2 are left to the parent.
		if (i == 3) {
			return new DetailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_detail_holder, viewGroup, false));
		}
		return super.onCreateViewHolder(viewGroup, i);
	}

	@SuppressLint("CheckResult")
	public ImageDetailAdapter(Activity activity, ImageData imageData, ArrayList<ImageData> arrayList, Context context, DetailFragment detailFragment, ImageClickListener imageClickListener) {
		super(arrayList, context, imageClickListener);
		this.image = imageData;
		this.detailContext = context;
		this.fragment = detailFragment;
		this.activity = activity;
	}
}
