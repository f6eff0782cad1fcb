package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

/**
 * key is the label resource id, and value is the token sent as the safe= parameter.
 */
public enum SearchSafe {
    OFF(R.string.safe_search_off, "off"),
    ON(R.string.safe_search_on, "active");

    public String value;
    public int key;

    private SearchSafe(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
