/*
 * Lists the colour filter choices. Each choice pairs a string resource id, shown to the user, with
 * a filter token string. The no-filter choice, ANY, carries an empty token.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

public enum SearchColor {
    ANY(R.string.any_color, ""),
    FULL_COLOR(R.string.full_color, "ic:color"),
    BLACK_AND_WHITE(R.string.black_and_white, "ic:gray"),
    TRANSPARENT(R.string.transparent, "ic:trans"),
    /**
     * Each specific colour combines two comma-separated tokens: a shared "ic:specific" and its own
     * "isc:" part.
     */
    RED(R.string.red, "ic:specific,isc:red"),
    ORANGE(R.string.orange, "ic:specific,isc:orange"),
    YELLOW(R.string.yellow, "ic:specific,isc:yellow"),
    GREEN(R.string.green, "ic:specific,isc:green"),
    TEAL(R.string.teal, "ic:specific,isc:teal"),
    BLUE(R.string.blue, "ic:specific,isc:blue"),
    PURPLE(R.string.purple, "ic:specific,isc:purple"),
    PINK(R.string.pink, "ic:specific,isc:pink"),
    WHITE(R.string.white, "ic:specific,isc:white"),
    GRAY(R.string.gray, "ic:specific,isc:gray"),
    BLACK(R.string.black, "ic:specific,isc:black"),
    BROWN(R.string.brown, "ic:specific,isc:brown");

    /**
     * Holds the filter token string; it is public and not final, so callers can change it.
     */
    public String value;
    public int key;

    private SearchColor(int key, String value) {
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
