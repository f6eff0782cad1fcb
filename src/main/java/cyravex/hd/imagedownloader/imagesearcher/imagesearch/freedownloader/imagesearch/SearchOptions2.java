/*
 * Holds one filter set: seven enum fields, each starting at its first entry, plus the int
 * safeSearch starting at 1. Each nested enum copies labelRes and value out of its Model.Enum
 * counterpart when the enum class initializes, so a label and its token are defined only once.
 * appendSeparator joins tbs tokens into a single URL parameter. getQuery reads the stored query
 * back from the default SharedPreferences, which DownloadGate uses when it queues a download.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

import android.content.Context;
import android.preference.PreferenceManager;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchColor;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchFile;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchLicense;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchRatio;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchSize;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchTime;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchType;

import java.io.Serializable;

/**
 * Filters of the search by image, shared through Reverse_MainActivity.options. Each option takes
 * its label and tbs token from the Model.Enum entry of the same filter; the entries are in the
 * order the settings dialog lists them, which is the order app.search.ImageSearchTask maps them.
 * safeSearch holds a SafeSearch value of com.airbnb.lottie.SafeSearchLevels (1 off, 2 moderate, 3 strict).
 */
public class SearchOptions2 implements Serializable {
    /**
     * Every default is the first entry of its enum, which is position 0 in the settings dialog.
     */
    public SearchTypeOption type = SearchTypeOption.ANY;
    public ColorOption color = ColorOption.ANY;
    public SizeOption size = SizeOption.ANY;
    public TimeOption time = TimeOption.ANY;
    public LicenseOption license = LicenseOption.NotFiltered;
    /**
     * 1 means off on the SafeSearchLevels scale. position(1) gives 0, the first dialog entry, and
     * urlParameter(1) adds &safe=off.
     */
    public int safeSearch = 1;
    public AspectRatioOption aspectRatio = AspectRatioOption.ANY;
    public FileTypeOption fileType = FileTypeOption.ANY;

    /** Starts the tbs parameter on the first filter and separates the later ones with a comma. */
    public static void appendSeparator(StringBuilder builder) {
        // Example: for tokens X then Y on an empty builder, the first call adds &tbs= and the
        // second a comma, giving &tbs=X,Y. The builder must hold only tbs text, because any
        // earlier content would make the first token get a comma instead.
        builder.append(builder.length() == 0 ? "&tbs=" : ",");
    }

    /** The query of the current search, as onSearchByImageFound stored it. */
    public static String getQuery(Context context) {
        // Returns null when no query has been stored yet, and DownloadGate passes that result
        // straight into its service Intent.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("search_query", null);
    }

    /**
     * Every nested enum is built the same way: its constructor copies the entry's key into
     * labelRes and its value into value.
     */
    public enum SearchTypeOption {
        ANY(SearchType.ANY_TYPE),
        FACE(SearchType.FACE),
        PHOTO(SearchType.PHOTO),
        CLIPART(SearchType.CLIP_ART),
        LINEART(SearchType.LINE_DRAWING),
        ANIMATED(SearchType.ANIMATED);

        public final int labelRes;
        public final String value;

        SearchTypeOption(SearchType entry) {
            this.labelRes = entry.key;
            this.value = entry.value;
        }
    }

    public enum ColorOption {
        ANY(SearchColor.ANY),
        FULL_COLOR(SearchColor.FULL_COLOR),
        BLACK_AND_WHITE(SearchColor.BLACK_AND_WHITE),
        RED(SearchColor.RED),
        ORANGE(SearchColor.ORANGE),
        YELLOW(SearchColor.YELLOW),
        GREEN(SearchColor.GREEN),
        TEAL(SearchColor.TEAL),
        BLUE(SearchColor.BLUE),
        PURPLE(SearchColor.PURPLE),
        PINK(SearchColor.PINK),
        WHITE(SearchColor.WHITE),
        GRAY(SearchColor.GRAY),
        BLACK(SearchColor.BLACK),
        BROWN(SearchColor.BROWN),
        TRANSPARENT(SearchColor.TRANSPARENT);

        public final int labelRes;
        public final String value;

        ColorOption(SearchColor entry) {
            this.labelRes = entry.key;
            this.value = entry.value;
        }
    }

    public enum SizeOption {
        ANY(SearchSize.ANY_SIZE),
        LARGE(SearchSize.LARGE),
        MEDIUM(SearchSize.MEDIUM),
        ICON(SearchSize.ICON),
        LT_QSVGA(SearchSize.LT_QSVGA),
        LT_VGA(SearchSize.LT_VGA),
        LT_SVGA(SearchSize.LT_SVGA),
        LT_XVGA(SearchSize.LT_XVGA),
        LT_2MP(SearchSize.LT_2MP),
        LT_4MP(SearchSize.LT_4MP),
        LT_6MP(SearchSize.LT_6MP),
        LT_8MP(SearchSize.LT_8MP),
        LT_10MP(SearchSize.LT_10MP),
        LT_12MP(SearchSize.LT_12MP),
        LT_15MP(SearchSize.LT_15MP),
        LT_20MP(SearchSize.LT_20MP),
        LT_40MP(SearchSize.LT_40MP),
        /**
         * The LT_ entries match SearchSize one for one, and each constant needs its SearchSize
         * entry, so a new size must be added there first.
         */
        LT_70MP(SearchSize.LT_70MP);

        public final int labelRes;
        public final String value;

        SizeOption(SearchSize entry) {
            this.labelRes = entry.key;
            this.value = entry.value;
        }
    }

    public enum TimeOption {
        ANY(SearchTime.ANY_TIME),
        DAY(SearchTime.PAST_24_HOURS),
        WEEK(SearchTime.PAST_WEEK),
        MONTH(SearchTime.PAST_MONTH),
        YEAR(SearchTime.PAST_YEAR);

        public final int labelRes;
        public final String value;

        TimeOption(SearchTime entry) {
            this.labelRes = entry.key;
            this.value = entry.value;
        }
    }

    public enum LicenseOption {
        /**
         * License constants use mixed-case names, unlike the other enums, so any lookup by name
         * must match this spelling exactly.
         */
        NotFiltered(SearchLicense.NOT_FILTERED_BY_LICENSE),
        ReuseWithModification(SearchLicense.LABELED_FOR_REUSE_WITH_MODIFICATION),
        Reuse(SearchLicense.LABELED_FOR_REUSE),
        NoncommercialReuseWithModification(SearchLicense.LABELED_FOR_NONCOMMERCIAL_REUSE_WITH_MODIFICATION),
        NoncommercialReuse(SearchLicense.LABELED_FOR_NONCOMMERCIAL_REUSE);

        public final int labelRes;
        public final String value;

        LicenseOption(SearchLicense entry) {
            this.labelRes = entry.key;
            this.value = entry.value;
        }
    }

    public enum AspectRatioOption {
        ANY(SearchRatio.ANY),
        TALL(SearchRatio.TALL),
        SQUARE(SearchRatio.SQUARE),
        WIDE(SearchRatio.WIDE),
        PANORAMIC(SearchRatio.PANORAMIC);

        public final int labelRes;
        public final String value;

        AspectRatioOption(SearchRatio entry) {
            this.labelRes = entry.key;
            this.value = entry.value;
        }
    }

    public enum FileTypeOption {
        ANY(SearchFile.ANY),
        JPG(SearchFile.JPG),
        GIF(SearchFile.GIF),
        PNG(SearchFile.PNG),
        BMP(SearchFile.BMP),
        SVG(SearchFile.SVG),
        WEBP(SearchFile.WEBP),
        /**
         * Eight file types including ANY. value is copied from SearchFile at initialization, so a
         * changed SearchFile token appears here with no edit.
         */
        ICO(SearchFile.ICO);

        public final int labelRes;
        public final String value;

        FileTypeOption(SearchFile entry) {
            this.labelRes = entry.key;
            this.value = entry.value;
        }
    }
}
