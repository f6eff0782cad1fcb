/*
 * Lists saved search queries; tapping a row starts a search screen, and tapping its delete icon
 * removes the query. The constructor copies the history from SearchHistory, passing layoutMode as
 * the argument. In layoutMode 1 at most five rows are shown, and only the last shown row reveals
 * its "more" button. Deleting removes the query from the stored JSON list and from items, records
 * it in removedHistory, and then notifies the RecyclerView.
 */
package gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Pocket_Scroll;

import java.util.ArrayList;

import com.google.gson.Gson;
import app.imagesearch.SearchHistory;

public class HistoryAdapter extends RecyclerView.Adapter {
	public Activity activity;
	public SearchHistory historyStore;
	public int layoutMode;
	public ArrayList<String> items;
	/**
	 * Collects each query deleted through a row's delete icon, in the order they were deleted.
	 */
	public ArrayList<String> removedHistory = new ArrayList<>();

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_holder, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int i) {
		((HistoryViewHolder) recyclerViewHolder).historyText.setText(this.items.get(i));
		// Outside layoutMode 1 the more button is never touched, so it stays GONE as set in the
		// holder constructor.
		if (this.layoutMode == 1) {
			((HistoryViewHolder) recyclerViewHolder).moreButton.setVisibility(i == getItemCount() - 1 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		if (this.items == null) {
			return 0;
		}
		// Example: in layoutMode 1, 8 items give 5 rows and 3 items give 3 rows. In any other mode
		// every item is shown.
		if (this.layoutMode != 1 || this.items.size() <= 5) {
			return this.items.size();
		}
		return 5;
	}

	public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView deleteButton;
		public TextView historyText;
		public RelativeLayout moreButton;

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.deleteHistory) {
				SearchHistory searchHistory = HistoryAdapter.this.historyStore;
				String query = HistoryAdapter.this.items.get(getAdapterPosition());
				// The full list is reloaded from the store with argument 0, not taken from the
				// possibly shortened items. The query is therefore removed from the whole saved
				// list, and remove(Object) drops only its first match.
				ArrayList<String> history = searchHistory.getHistory(0);
				history.remove(query);
				searchHistory.editor.putString("data_history", new Gson().toJson(history));
				searchHistory.editor.apply();
				HistoryAdapter.this.removedHistory.add(HistoryAdapter.this.items.get(getAdapterPosition()));
				HistoryAdapter.this.items.remove(getAdapterPosition());
				HistoryAdapter.this.notifyItemRemoved(getAdapterPosition());
				// In layoutMode 1 the rows are bound again, so only the new last row shows "more".
				if (HistoryAdapter.this.layoutMode == 1) HistoryAdapter.this.notifyItemRangeChanged(0, HistoryAdapter.this.getItemCount());
				return;
			}
			// Tapping the row or its more button opens Pocket_Scroll with this row's query as
			// "SearchString", under request code 103.
			HistoryAdapter.this.activity.startActivityForResult(new Intent(HistoryAdapter.this.activity, Pocket_Scroll.class).putExtra("SearchString", HistoryAdapter.this.items.get(getAdapterPosition())), 103);
		}

		public HistoryViewHolder(@NonNull View view) {
			super(view);
			this.historyText = (TextView) view.findViewById(R.id.historyText);
			this.deleteButton = (ImageView) view.findViewById(R.id.deleteHistory);
			this.moreButton = view.findViewById(R.id.more_history);
			this.moreButton.setVisibility(View.GONE);
			view.setOnClickListener(this);
			this.deleteButton.setOnClickListener(this);
			this.moreButton.setOnClickListener(this);
		}
	}

	/**
	 * layoutMode is also the argument passed to getHistory.
	 */
	public HistoryAdapter(Activity activity, SearchHistory searchHistory, int layoutMode) {
		this.activity = activity;
		this.layoutMode = layoutMode;
		this.historyStore = searchHistory;
		this.items = new ArrayList<>(this.historyStore.getHistory(this.layoutMode));
	}
}
