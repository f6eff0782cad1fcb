package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

/**
 * Lists the image-size filter choices. Each choice pairs a display string resource id with a
 * filter token. ANY_SIZE carries an empty token. Every LT_ entry joins the shared "isz:lt" token
 * to an "islt:" threshold with a comma, for example LT_2MP gives "isz:lt,islt:2mp".
 */
public enum SearchSize {
    ANY_SIZE(R.string.any_size, ""),
    LARGE(R.string.large, "isz:l"),
    MEDIUM(R.string.medium, "isz:m"),
    ICON(R.string.icon, "isz:i"),
    /**
     * The enum constant names are not always the same as the token text, so read the token from
     * value rather than from name().
     */
    LT_QSVGA(R.string.qsvga, "isz:lt,islt:qsvga"),
    LT_VGA(R.string.vga, "isz:lt,islt:vga"),
    LT_SVGA(R.string.svga, "isz:lt,islt:svga"),
    LT_XVGA(R.string.xvga, "isz:lt,islt:xga"),
    LT_2MP(R.string.two_mp, "isz:lt,islt:2mp"),
    LT_4MP(R.string.four_mp, "isz:lt,islt:4mp"),
    LT_6MP(R.string.six_mp, "isz:lt,islt:6mp"),
    LT_8MP(R.string.eight_mp, "isz:lt,islt:8mp"),
    LT_10MP(R.string.ten_mp, "isz:lt,islt:10mp"),
    LT_12MP(R.string.twelve_mp, "isz:lt,islt:12mp"),
    LT_15MP(R.string.fifteen_mp, "isz:lt,islt:15mp"),
    LT_20MP(R.string.twenty_mp, "isz:lt,islt:20mp"),
    LT_40MP(R.string.forty_mp, "isz:lt,islt:40mp"),
    LT_70MP(R.string.seventy_mp, "isz:lt,islt:70mp");

    public String value;
    public int key;

    private SearchSize(int key, String value) {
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
