/*
 * Applies a choice from a single-choice dialog to one image search option. The settings screen
 * builds the dialog with the labels for the tapped row and the option array that matches them, and
 * passes both here. This listener copies the picked label into that row's OptionItem, redraws the
 * row, and writes the matching value into the shared static Reverse_MainActivity.options. A
 * label's position in choices must equal its value's position in the array for optionType, because
 * both are read with the same which index.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.data;

import android.content.DialogInterface;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.Reverse_MainActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2;

public class OptionChoiceListener implements DialogInterface.OnClickListener {
    public final Rev_SettingActivity activity;
    public final CharSequence[] choices;
    public final Rev_SettingActivity.OptionItem item;
    public final Rev_SettingActivity.OptionViewHolder holder;
    /**
     * Row position of the tapped option, which also selects the option kind: 0 type, 1 color, 2
     * size, 3 time, 4 license, 5 SafeSearch, 6 aspect ratio, 7 file type, in the order the rows
     * are added in Rev_SettingActivity.
     */
    public final int optionType;
    /**
     * Only the array that belongs to optionType holds values; the settings screen passes the
     * others as empty arrays, and the switch below reads only the matching one.
     */
    public final SearchOptions2.AspectRatioOption[] aspectRatioOptions;
    public final SearchOptions2.ColorOption[] colorOptions;
    public final SearchOptions2.FileTypeOption[] fileTypeOptions;
    public final SearchOptions2.LicenseOption[] licenseOptions;
    public final int[] safeSearchOptions;
    public final SearchOptions2.SizeOption[] sizeOptions;
    public final SearchOptions2.TimeOption[] timeOptions;
    public final SearchOptions2.SearchTypeOption[] typeOptions;

    public OptionChoiceListener(Rev_SettingActivity activity, Rev_SettingActivity.OptionViewHolder holder, Rev_SettingActivity.OptionItem item, CharSequence[] choices,
                         int optionType, SearchOptions2.SearchTypeOption[] typeOptions, SearchOptions2.ColorOption[] colorOptions,
                         SearchOptions2.SizeOption[] sizeOptions, SearchOptions2.TimeOption[] timeOptions, SearchOptions2.LicenseOption[] licenseOptions, int[] safeSearchOptions, SearchOptions2.AspectRatioOption[] aspectRatioOptions, SearchOptions2.FileTypeOption[] fileTypeOptions) {
        this.activity = activity;
        this.holder = holder;
        this.item = item;
        this.choices = choices;
        this.optionType = optionType;
        this.typeOptions = typeOptions;
        this.colorOptions = colorOptions;
        this.sizeOptions = sizeOptions;
        this.timeOptions = timeOptions;
        this.licenseOptions = licenseOptions;
        this.safeSearchOptions = safeSearchOptions;
        this.aspectRatioOptions = aspectRatioOptions;
        this.fileTypeOptions = fileTypeOptions;
    }

    // Shows the picked value in the list and stores it in the shared search options.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is the index of the tapped label; value is set before the notify call so the
        // rebind shows the new text.
        this.item.value = this.choices[which].toString();
        // optionType serves as the adapter position because each row's position equals its option
        // kind.
        this.activity.searchOptionRecyclerView.getAdapter().notifyItemChanged(this.optionType);
        // For example, optionType 1 with which 3 stores the fourth ColorOption in options.color.
        switch (this.optionType) {
            case 0:
                Reverse_MainActivity.options.type = this.typeOptions[which];
                return;
            case 1:
                Reverse_MainActivity.options.color = this.colorOptions[which];
                return;
            case 2:
                Reverse_MainActivity.options.size = this.sizeOptions[which];
                return;
            case 3:
                Reverse_MainActivity.options.time = this.timeOptions[which];
                return;
            case 4:
                Reverse_MainActivity.options.license = this.licenseOptions[which];
                return;
            case 5:
                Reverse_MainActivity.options.safeSearch = this.safeSearchOptions[which];
                return;
            case 6:
                Reverse_MainActivity.options.aspectRatio = this.aspectRatioOptions[which];
                return;
            case 7:
                Reverse_MainActivity.options.fileType = this.fileTypeOptions[which];
                return;
            // Any other position changes only the row text and leaves the shared options as they
            // were.
            default:
                return;
        }
    }
}
