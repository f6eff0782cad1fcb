/*
 * Shows the current image-search options as a list of title/value rows and lets the user pick a
 * new value for each row in a single-choice dialog. The values are read from the shared static
 * Pocket_Scroll.searchOptions object. onCreate builds one OptionItem per option in a fixed order
 * and binds them to a RecyclerView. Each OptionViewHolder maps its adapter position to the
 * matching enum and hands the choices to SearchOptionClickListener. Leaving the screen by any
 * route returns the options object and a flag to the caller with result code 101.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdPreferences;
import app.ads.SettingNativeLoader;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchColor;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchFile;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchLicense;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchRatio;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchSafe;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchSize;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchTime;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchType;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.util.ArrayList;

public class SearchSetting extends AppCompatActivity {

    /**
     * Holds the native ad; it is hidden with GONE when the setting-native preference is off, so it
     * takes no space.
     */
    public FrameLayout searchNativeLayout;
    public AdPreferences adHelper;
    /**
     * Rows in display order; a row's index is the adapter position the switch in
     * OptionViewHolder.onClick uses to pick its enum (0 Type through 7 File Type).
     */
    public ArrayList<OptionItem> options;
    public RecyclerView recyclerView;
    /**
     * Set to true only by the two buttons wired in onCreate; it stays false when the user leaves
     * with the system back key or the toolbar up button, and is returned as
     * "searchWithOptionFlag".
     */
    public boolean searchWithOption = false;
    public SettingNativeLoader nativeAdManager;

    /**
     * The list is created here, before onCreate runs, so the adds in onCreate have a list to fill.
     */
    public SearchSetting() {
        this.options = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_setting);
        this.adHelper = new AdPreferences();
        // The loader refreshes its settingNativeId before loadNative reads that field below, so
        // the refresh must come first.
        nativeAdManager = new SettingNativeLoader(getApplicationContext(), this);
        nativeAdManager.updateSettingNativeId();
        // decrementUserActionCount is called only when isUserAction returns true for this context.
        if (adHelper.isUserAction(getApplicationContext())) {
            adHelper.decrementUserActionCount(getApplicationContext());
        }
        searchNativeLayout = (FrameLayout) findViewById(R.id.Search_Native);

        if (adHelper.isSettingNative(getApplicationContext())) {
            nativeAdManager.loadNative(this, searchNativeLayout, nativeAdManager.settingNativeId);
        } else {
            searchNativeLayout.setVisibility(View.GONE);
        }
        // Both this header button and the search button set the flag before going back, so either
        // one returns with the flag true.
        findViewById(R.id.back_history).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchSetting.this.searchWithOption = true;
                SearchSetting.this.onBackPressed();
            }
        });
        findViewById(R.id.searchWithOption).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchSetting.this.searchWithOption = true;
                SearchSetting.this.onBackPressed();
            }
        });
        // The order of these adds fixes the adapter positions the click switch relies on. Each
        // value is the string resource of the current enum's key, and the dialog later finds the
        // preselected choice by comparing against this text, ignoring case.
        this.options.add(new OptionItem("Type", getString(Pocket_Scroll.searchOptions.searchType.getKey())));
        this.options.add(new OptionItem("Color", getString(Pocket_Scroll.searchOptions.searchColor.getKey())));
        this.options.add(new OptionItem("Size", getString(Pocket_Scroll.searchOptions.searchSize.getKey())));
        this.options.add(new OptionItem("Time", getString(Pocket_Scroll.searchOptions.searchTime.getKey())));
        this.options.add(new OptionItem("License", getString(Pocket_Scroll.searchOptions.searchLicense.getKey())));
        this.options.add(new OptionItem("SafeSearch", getString(Pocket_Scroll.searchOptions.searchSafe.getKey())));
        this.options.add(new OptionItem("Aspect Ratio", getString(Pocket_Scroll.searchOptions.searchRatio.getKey())));
        this.options.add(new OptionItem("File Type", getString(Pocket_Scroll.searchOptions.searchFile.getKey())));

        this.recyclerView = (RecyclerView) findViewById(R.id.searchOptionRecyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter reads the options list on every call, so row count and text follow whatever
        // the list holds when the list is bound.
        this.recyclerView.setAdapter(new RecyclerView.Adapter() {
            public int getItemCount() {
                return SearchSetting.this.options.size();
            }

            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The adapter is declared with the raw holder type, so this check guards the casts
                // to OptionViewHolder.
                if (holder instanceof OptionViewHolder) {
                    ((OptionViewHolder) holder).keyView.setText(SearchSetting.this.options.get(position).title);
                    ((OptionViewHolder) holder).valueView.setText(SearchSetting.this.options.get(position).value);
                }
            }

            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                SearchSetting searchSetting = SearchSetting.this;
                // OptionViewHolder is an inner class and needs the activity instance, hence the
                // qualified new. Passing the parent with false uses its layout params without
                // attaching the row; the RecyclerView attaches it.
                return searchSetting.new OptionViewHolder(LayoutInflater.from(searchSetting.getApplicationContext()).inflate(R.layout.image_search_option_list, parent, false));
            }
        });
    }


    /**
     * Reuses the launching intent as the result and adds the shared options object and the flag.
     * setResult has to run before super.onBackPressed, which finishes the activity, or the caller
     * would not get these extras.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = getIntent();
        returnIntent.putExtra("searchOption", Pocket_Scroll.searchOptions);
        returnIntent.putExtra("searchWithOptionFlag", this.searchWithOption);
        setResult(101, returnIntent);
        super.onBackPressed();
    }

    /**
     * Goes through onBackPressed so the result is set on this path too; the flag is left as it is,
     * false unless a button set it.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * One list row: title is shown as the key and used as the dialog title, and value is the
     * display text of the current choice.
     */
    public class OptionItem {
        public String title;
        public String value;

        public OptionItem(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView keyView;
        public TextView valueView;

        public void onClick(View v) {
            // The row is looked up by adapter position, the same position that selects the enum
            // case below.
            OptionItem actionForClick = options.get(getAdapterPosition());
            int adapterPosition = getAdapterPosition();
            int index = 0;
            int checkedItem = 0;
            CharSequence[] names = null;
            // All eight arrays start empty and only the one for the clicked row is filled. The
            // listener therefore gets one populated array and seven empty ones, and can use the
            // position to know which one to read.
            SearchType[] searchTypeArr = new SearchType[0];
            SearchColor[] searchColorArr = new SearchColor[0];
            SearchSize[] searchSizeArr = new SearchSize[0];
            SearchTime[] searchTimeArr = new SearchTime[0];
            SearchSafe[] searchSafeArr = new SearchSafe[0];
            SearchRatio[] searchRatioArr = new SearchRatio[0];
            SearchFile[] searchFileArr = new SearchFile[0];
            SearchLicense[] searchLicenseArr = new SearchLicense[0];

            // Collect the choices for the clicked option and preselect its current value
            switch (adapterPosition) {
                // Example: on the Color row, if the value text equals the third SearchColor key's
                // string, the loop sets checkedItem to 2, and names ends up holding every color's
                // text in values() order. If no text matches, checkedItem stays 0 and the first
                // choice is preselected.
                case 0:
                    searchTypeArr = SearchType.values();
                    names = new CharSequence[searchTypeArr.length];
                    for (SearchType searchType : searchTypeArr) {
                        if (getString(searchType.getKey()).equalsIgnoreCase(actionForClick.value)) {
                            checkedItem = index;
                        }
                        names[index] = getString(searchType.getKey());
                        index++;
                    }
                    break;
                case 1:
                    searchColorArr = SearchColor.values();
                    names = new CharSequence[searchColorArr.length];
                    for (SearchColor searchColor : searchColorArr) {
                        if (getString(searchColor.getKey()).equalsIgnoreCase(actionForClick.value)) {
                            checkedItem = index;
                        }
                        names[index] = getString(searchColor.getKey());
                        index++;
                    }
                    break;
                case 2:
                    searchSizeArr = SearchSize.values();
                    names = new CharSequence[searchSizeArr.length];
                    for (SearchSize searchSize : searchSizeArr) {
                        if (getString(searchSize.getKey()).equalsIgnoreCase(actionForClick.value)) {
                            checkedItem = index;
                        }
                        names[index] = getString(searchSize.getKey());
                        index++;
                    }
                    break;
                case 3:
                    searchTimeArr = SearchTime.values();
                    names = new CharSequence[searchTimeArr.length];
                    for (SearchTime searchTime : searchTimeArr) {
                        if (getString(searchTime.getKey()).equalsIgnoreCase(actionForClick.value)) {
                            checkedItem = index;
                        }
                        names[index] = getString(searchTime.getKey());
                        index++;
                    }
                    break;
                case 4:
                    searchLicenseArr = SearchLicense.values();
                    names = new CharSequence[searchLicenseArr.length];
                    for (SearchLicense searchLicense : searchLicenseArr) {
                        if (getString(searchLicense.getKey()).equalsIgnoreCase(actionForClick.value)) {
                            checkedItem = index;
                        }
                        names[index] = getString(searchLicense.getKey());
                        index++;
                    }
                    break;
                case 5:
                    searchSafeArr = SearchSafe.values();
                    names = new CharSequence[searchSafeArr.length];
                    for (SearchSafe searchSafe : searchSafeArr) {
                        if (getString(searchSafe.getKey()).equalsIgnoreCase(actionForClick.value)) {
                            checkedItem = index;
                        }
                        names[index] = getString(searchSafe.getKey());
                        index++;
                    }
                    break;
                case 6:
                    searchRatioArr = SearchRatio.values();
                    names = new CharSequence[searchRatioArr.length];
                    for (SearchRatio searchRatio : searchRatioArr) {
                        if (getString(searchRatio.getKey()).equalsIgnoreCase(actionForClick.value)) {
                            checkedItem = index;
                        }
                        names[index] = getString(searchRatio.getKey());
                        index++;
                    }
                    break;
                case 7:
                    searchFileArr = SearchFile.values();
                    names = new CharSequence[searchFileArr.length];
                    for (SearchFile searchFile : searchFileArr) {
                        if (getString(searchFile.getKey()).equalsIgnoreCase(actionForClick.value)) {
                            checkedItem = index;
                        }
                        names[index] = getString(searchFile.getKey());
                        index++;
                    }
                    break;
                // Reached only for a position outside 0 to 7; names stays null and every array
                // stays empty.
                default:
                    names = null;
                    break;
            }

            // The dialog is built on the activity rather than the application context, because a
            // dialog needs an activity window to show in.
            AlertDialog.Builder selectBuilder = new AlertDialog.Builder(SearchSetting.this);
            selectBuilder.setTitle(actionForClick.title);
            // The listener receives the row, the shown names, the position and all eight arrays,
            // so it can map the chosen index back to an enum value of the right type.
            selectBuilder.setSingleChoiceItems(names, checkedItem, new SearchOptionClickListener(this, actionForClick, names, adapterPosition, searchTypeArr, searchColorArr, searchSizeArr, searchTimeArr, searchLicenseArr, searchSafeArr, searchRatioArr, searchFileArr)).show();
        }

        /**
         * Looks up the key and value text views once per row and forwards clicks on the whole row
         * to onClick above.
         */
        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.keyView = (TextView) itemView.findViewById(R.id.key);
            this.valueView = (TextView) itemView.findViewById(R.id.value);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OptionViewHolder.this.onClick(view);
                }
            });
        }

    }
}
