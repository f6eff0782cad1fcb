/*
 * Applies one choice from a search-option dialog. The constructor captures the row's holder and
 * item, the dialog's labels, the row position and the enum arrays of all eight filters. onClick
 * writes the chosen label into the item and its valueView, then stores the matching enum in the
 * static Pocket_Scroll.searchOptions. Only the array that position selects is read, so the same
 * arrays can be handed to every row's listener.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.content.DialogInterface;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchColor;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchFile;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchLicense;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchRatio;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchSafe;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchSize;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchTime;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchType;

/**
 * Applies a pick from a SearchSetting option dialog: shows it in the row and stores it in the
 * matching field of Pocket_Scroll.searchOptions (row 0 Type through 7 File Type).
 */
public class SearchOptionClickListener implements DialogInterface.OnClickListener {
    /**
     * The row's on-screen view; its valueView is updated in place.
     */
    public final SearchSetting.OptionViewHolder holder;
    /**
     * The row's model; its value field is overwritten with the chosen label.
     */
    public final SearchSetting.OptionItem item;
    public final CharSequence[] names;
    /**
     * Selects the filter by row: 0 type, 1 color, 2 size, 3 time, 4 license, 5 SafeSearch, 6
     * aspect ratio, 7 file type.
     */
    public final int position;
    /**
     * All eight arrays are passed whatever the row, and each must list its entries in the same
     * order as names does for that row.
     */
    public final SearchType[] types;
    public final SearchColor[] colors;
    public final SearchSize[] sizes;
    public final SearchTime[] times;
    public final SearchLicense[] licenses;
    public final SearchSafe[] safes;
    public final SearchRatio[] ratios;
    public final SearchFile[] files;

    public SearchOptionClickListener(SearchSetting.OptionViewHolder holder, SearchSetting.OptionItem item, CharSequence[] names, int position,
                                     SearchType[] types, SearchColor[] colors, SearchSize[] sizes, SearchTime[] times,
                                     SearchLicense[] licenses, SearchSafe[] safes, SearchRatio[] ratios, SearchFile[] files) {
        this.holder = holder;
        this.item = item;
        this.names = names;
        this.position = position;
        this.types = types;
        this.colors = colors;
        this.sizes = sizes;
        this.times = times;
        this.licenses = licenses;
        this.safes = safes;
        this.ratios = ratios;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog closes even if a later step throws.
        dialog.dismiss();
        // which indexes both names and the option array, since both were built in enum order.
        this.item.value = this.names[which].toString();
        this.holder.valueView.setText(this.item.value);
        // Example: position 2 with which 3 shows names[3] and stores sizes[3] as searchSize.
        switch (this.position) {
            case 0:
                Pocket_Scroll.searchOptions.searchType = this.types[which];
                return;
            case 1:
                Pocket_Scroll.searchOptions.searchColor = this.colors[which];
                return;
            case 2:
                Pocket_Scroll.searchOptions.searchSize = this.sizes[which];
                return;
            case 3:
                Pocket_Scroll.searchOptions.searchTime = this.times[which];
                return;
            case 4:
                Pocket_Scroll.searchOptions.searchLicense = this.licenses[which];
                return;
            case 5:
                Pocket_Scroll.searchOptions.searchSafe = this.safes[which];
                return;
            case 6:
                Pocket_Scroll.searchOptions.searchRatio = this.ratios[which];
                return;
            case 7:
                Pocket_Scroll.searchOptions.searchFile = this.files[which];
                return;
            // Any other position falls through, so the label is still shown and kept in item while
            // searchOptions stays unchanged.
            default:
        }
    }
}
