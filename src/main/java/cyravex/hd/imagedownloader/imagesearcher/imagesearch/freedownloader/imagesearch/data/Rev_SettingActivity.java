/*
 * Shows an editable list of eight image search options with a native ad slot, and returns the
 * options to the caller when it closes. onCreate reads each current value from the static
 * Reverse_MainActivity.options, turns it into a display label and fills a RecyclerView with one
 * row per option. Tapping a row opens a single-choice dialog built in OptionViewHolder.onClick,
 * and its OptionChoiceListener writes the pick back to both the row and the static options.
 * onBackPressed then packs the options and a flag into the result intent. Row order doubles as
 * option kind, so optionItems, the dialog switch and the listener switch must keep the same order.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.Reverse_MainActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2;

import java.util.ArrayList;

import app.ads.AdPreferences;
import app.ads.SettingNativeLoader;

public class Rev_SettingActivity extends AppCompatActivity {

    /**
     * Its isUserAction and isSettingNative checks in onCreate decide whether the action count is
     * lowered and whether the native ad is shown.
     */
    public AdPreferences adHelper;
    public SettingNativeLoader nativeAdLoader;
    public FrameLayout searchNativeContainer;
    /**
     * One entry per row in the fixed order type, color, size, time, license, SafeSearch, aspect
     * ratio, file; an entry's index is the optionType used by the dialog code.
     */
    public ArrayList<OptionItem> optionItems = new ArrayList<>();
    /**
     * Sent back with the result; it becomes true only through the back arrow or the
     * search-with-option button, so a plain system back returns false.
     */
    public boolean searchWithOptionFlag = false;

    /**
     * A row's label and the display text of its current value; value is matched case-insensitively
     * against option labels to find the preselected choice, and OptionChoiceListener overwrites
     * it.
     */
    public class OptionItem {
        public String title;
        public String value;

        public OptionItem(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }
    /**
     * Public so OptionChoiceListener can reach its adapter and redraw a changed row.
     */
    public RecyclerView searchOptionRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rev_setting_activity);
        adHelper = new AdPreferences();

        // The native ad ID is refreshed first, so the loadNative call below gets the current
        // settingNativeId.
        nativeAdLoader = new SettingNativeLoader(getApplicationContext(), this);
        nativeAdLoader.updateSettingNativeId();
        // Opening this screen lowers the user action count whenever isUserAction reports true.
        if(adHelper.isUserAction(getApplicationContext())){
            adHelper.decrementUserActionCount(getApplicationContext());
        }


        searchNativeContainer = findViewById(R.id.Search_Native);
        // When the native setting is off, the container is hidden so it takes no space.
        if(adHelper.isSettingNative(getApplicationContext())) {
            nativeAdLoader.loadNative(this, searchNativeContainer, nativeAdLoader.settingNativeId);
        }else{
            searchNativeContainer.setVisibility(View.GONE);
        }



        ImageView searchtextview=findViewById(R.id.searchtext);

        ImageView backHistoryBtn = findViewById(R.id.back_history);
        backHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button and searchWithOption behave the same: they set the flag before
                // onBackPressed so that the flag goes into the result.
                searchWithOptionFlag= true;
                onBackPressed();
            }
        });
        LinearLayout searchWithOption = findViewById(R.id.searchWithOption);
        searchWithOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchWithOptionFlag= true;
                onBackPressed();
            }
        });

        // Labels come from each option's labelRes string resource, so value holds localized text,
        // and the dialog later matches against that same text.
        optionItems.add(new OptionItem("Type", getString(Reverse_MainActivity.options.type.labelRes)));
        optionItems.add(new OptionItem("Color", getString(Reverse_MainActivity.options.color.labelRes)));
        optionItems.add(new OptionItem("Size", getString(Reverse_MainActivity.options.size.labelRes)));
        optionItems.add(new OptionItem("Time", getString(Reverse_MainActivity.options.time.labelRes)));
        optionItems.add(new OptionItem("License", getString(Reverse_MainActivity.options.license.labelRes)));
        // SafeSearch is held as an int rather than an enum, so its label comes from SafeSearchLevels.label instead
        // of labelRes.
        optionItems.add(new OptionItem("SafeSearch", getString(com.airbnb.lottie.SafeSearchLevels.label(Reverse_MainActivity.options.safeSearch))));
        optionItems.add(new OptionItem("Aspect Ratio", getString(Reverse_MainActivity.options.aspectRatio.labelRes)));
        optionItems.add(new OptionItem("File", getString(Reverse_MainActivity.options.fileType.labelRes)));

        searchOptionRecyclerView = findViewById(R.id.searchOptionRecyclerView);
        searchOptionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter reads optionItems directly; rows change only through notifyItemChanged from
        // OptionChoiceListener, which updates item.value first.
        searchOptionRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return optionItems.size();
            }

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches the row view itself.
                return new OptionViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.image_search_option_list, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof OptionViewHolder) {
                    OptionViewHolder optionHolder = (OptionViewHolder) holder;
                    optionHolder.keyView.setText(optionItems.get(position).title);
                    optionHolder.valueView.setText(optionItems.get(position).value);
                }
            }
        });
    }

    // Hands the chosen search options back to the caller.
    @Override
    public void onBackPressed() {
        // The launch intent is reused as the result data. Dialog picks are already written to the
        // static options, so they come back even after a plain back press.
        Intent intent = getIntent();
        intent.putExtra("searchOption", Reverse_MainActivity.options);
        intent.putExtra("searchWithOptionFlag", searchWithOptionFlag);
        // The result code is always 101, so only the flag tells the two ways of leaving apart.
        setResult(101, intent);
        super.onBackPressed();
    }


    /**
     * Row view that opens the option dialog; its adapter position selects both the enum to list
     * and the optionType handed to OptionChoiceListener.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            OptionItem item = optionItems.get(getAdapterPosition());
            int optionType = getAdapterPosition();
            // Stays 0, the first choice, when no label matches the row's current value.
            int selectedItemIndex = 0;
            // Every option array starts empty and only the one for this row is filled, so the
            // listener gets a full argument list but reads only one array.
            SearchOptions2.SearchTypeOption[] typeOptions = new SearchOptions2.SearchTypeOption[0];
            SearchOptions2.ColorOption[] colorOptions = new SearchOptions2.ColorOption[0];
            SearchOptions2.SizeOption[] sizeOptions = new SearchOptions2.SizeOption[0];
            SearchOptions2.TimeOption[] timeOptions = new SearchOptions2.TimeOption[0];
            int[] safeSearchOptions = new int[0];
            SearchOptions2.AspectRatioOption[] aspectRatioOptions = new SearchOptions2.AspectRatioOption[0];
            SearchOptions2.FileTypeOption[] fileTypeOptions = new SearchOptions2.FileTypeOption[0];
            SearchOptions2.LicenseOption[] licenseOptions = new SearchOptions2.LicenseOption[0];
            // Remains null only for positions outside 0 to 7.
            CharSequence[] items = null;
            switch (optionType) {
                case 0:
                    int index = 0;
                    // Labels are built in values() order, so items[i] and typeOptions[i] name the
                    // same option. If value matches the third constant's label, selectedItemIndex
                    // becomes 2. If two labels match ignoring case, the later index wins.
                    typeOptions = SearchOptions2.SearchTypeOption.values();
                    items = new CharSequence[typeOptions.length];
                    for (SearchOptions2.SearchTypeOption opt : typeOptions) {
                        if (getString(opt.labelRes).equalsIgnoreCase(item.value)) {
                            selectedItemIndex = index;
                        }
                        items[index] = getString(opt.labelRes);
                        index++;
                    }
                    break;
                case 1:
                    index = 0;
                    colorOptions = SearchOptions2.ColorOption.values();
                    items = new CharSequence[colorOptions.length];
                    for (SearchOptions2.ColorOption opt : colorOptions) {
                        if (getString(opt.labelRes).equalsIgnoreCase(item.value)) {
                            selectedItemIndex = index;
                        }
                        items[index] = getString(opt.labelRes);
                        index++;
                    }
                    break;
                case 2:
                    index = 0;
                    sizeOptions = SearchOptions2.SizeOption.values();
                    items = new CharSequence[sizeOptions.length];
                    for (SearchOptions2.SizeOption opt : sizeOptions) {
                        if (getString(opt.labelRes).equalsIgnoreCase(item.value)) {
                            selectedItemIndex = index;
                        }
                        items[index] = getString(opt.labelRes);
                        index++;
                    }
                    break;
                case 3:
                    index = 0;
                    timeOptions = SearchOptions2.TimeOption.values();
                    items = new CharSequence[timeOptions.length];
                    for (SearchOptions2.TimeOption opt : timeOptions) {
                        if (getString(opt.labelRes).equalsIgnoreCase(item.value)) {
                            selectedItemIndex = index;
                        }
                        items[index] = getString(opt.labelRes);
                        index++;
                    }
                    break;
                case 4:
                    index = 0;
                    licenseOptions = SearchOptions2.LicenseOption.values();
                    items = new CharSequence[licenseOptions.length];
                    for (SearchOptions2.LicenseOption opt : licenseOptions) {
                        if (getString(opt.labelRes).equalsIgnoreCase(item.value)) {
                            selectedItemIndex = index;
                        }
                        items[index] = getString(opt.labelRes);
                        index++;
                    }
                    break;
                case 5:
                    index = 0;
                    // SafeSearch levels are ints, so their labels go through
                    // SafeSearchLevels.label, but items and safeSearchOptions stay aligned by
                    // index as in the other cases.
                    safeSearchOptions = com.airbnb.lottie.SafeSearchLevels.values();
                    items = new CharSequence[safeSearchOptions.length];
                    for (int opt : safeSearchOptions) {
                        if (getString(com.airbnb.lottie.SafeSearchLevels.label(opt)).equalsIgnoreCase(item.value)) {
                            selectedItemIndex = index;
                        }
                        items[index] = getString(com.airbnb.lottie.SafeSearchLevels.label(opt));
                        index++;
                    }
                    break;
                case 6:
                    index = 0;
                    aspectRatioOptions = SearchOptions2.AspectRatioOption.values();
                    items = new CharSequence[aspectRatioOptions.length];
                    for (SearchOptions2.AspectRatioOption opt : aspectRatioOptions) {
                        if (getString(opt.labelRes).equalsIgnoreCase(item.value)) {
                            selectedItemIndex = index;
                        }
                        items[index] = getString(opt.labelRes);
                        index++;
                    }
                    break;
                case 7:
                    index = 0;
                    fileTypeOptions = SearchOptions2.FileTypeOption.values();
                    items = new CharSequence[fileTypeOptions.length];
                    for (SearchOptions2.FileTypeOption opt : fileTypeOptions) {
                        if (getString(opt.labelRes).equalsIgnoreCase(item.value)) {
                            selectedItemIndex = index;
                        }
                        items[index] = getString(opt.labelRes);
                        index++;
                    }
                    break;
            }
            // Uses the activity as context because an AlertDialog needs an activity window to show
            // in.
            AlertDialog.Builder builder = new AlertDialog.Builder(Rev_SettingActivity.this);
            builder.setTitle(item.title);
            // The listener dismisses the dialog on the first tap, so a pick takes effect at once
            // with no confirm button.
            builder.setSingleChoiceItems(items, selectedItemIndex,   new OptionChoiceListener(Rev_SettingActivity.this, this, item, items, optionType, typeOptions, colorOptions, sizeOptions,
                    timeOptions, licenseOptions, safeSearchOptions, aspectRatioOptions, fileTypeOptions)).show();
        }

        public TextView keyView;
        public TextView valueView;

        public OptionViewHolder(@NonNull View view) {
            super(view);
            this.keyView = (TextView) view.findViewById(R.id.key);
            this.valueView = (TextView) view.findViewById(R.id.value);
            // The wrapper forwards taps to onClick above, which reads getAdapterPosition at tap
            // time, so a rebound holder still opens the dialog for its current row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OptionViewHolder.this.onClick(view);
                }
            });
        }
    }
}
