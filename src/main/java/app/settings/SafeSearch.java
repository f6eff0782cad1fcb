package app.settings;

/**
 * SafeSearch levels of the Bing search: code is the stored setting (pref bing_safe_search), value
 * the SRCHHPGUSR cookie that asks Bing for that level.
 */
public enum SafeSearch {
    Off(0, "ADLT=OFF"),
    Moderate(1, "ADLT=DEMOTE"),
    Strict(2, "ADLT=STRICT");

    public final int code;
    public final String value;

    SafeSearch(int code, String value) {
        this.code = code;
        this.value = value;
    }
}
