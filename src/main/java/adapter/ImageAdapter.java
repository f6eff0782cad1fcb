/*
 * Feeds a RecyclerView grid from the public items list. onCreateViewHolder inflates one
 * rev_image_item row per holder, and onBindViewHolder has Picasso load that item's thumbnailUrl
 * into the holder's image. Each holder turns a tap on its row into an ItemClickEvent on the shared
 * EventBus, carrying the item's hash and its position. items is read live at bind time and at
 * click time, so a caller that changes the list must notify the adapter for the grid to match it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import events.EventBus;
import events.ItemClickEvent;
import model.ImageItem;

/**
 * The grid of search-by-image results: each shows its thumbnail, and a tap posts ItemClickEvent.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    public final Context context;
    /**
     * Filled by callers. getItemCount reports its size, and both bind and click index into it
     * directly by adapter position.
     */
    public ArrayList<ImageItem> items = new ArrayList<>();

    public ImageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.rev_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // A recycled holder shows default_image until the new thumbnail arrives, so an older
        // item's picture never lingers.
        Picasso.with(context).load(items.get(position).thumbnailUrl).placeholder(R.drawable.default_image).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;

        public ImageHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.rev_image);
            // The whole row, not just the ImageView, is the tap target.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            EventBus.instance.post(new ItemClickEvent(items.get(position).hash, position));
        }
    }
}
