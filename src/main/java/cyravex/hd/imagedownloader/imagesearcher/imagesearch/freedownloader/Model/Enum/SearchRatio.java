package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

/**
 * Lists the aspect-ratio filter choices. Each choice pairs a display string resource id with an
 * "iar:" token, and ANY has an empty token.
 */
public enum SearchRatio {
    ANY(R.string.any_ratio, ""),
    TALL(R.string.tall, "iar:t"),
    SQUARE(R.string.square, "iar:s"),
    WIDE(R.string.wide, "iar:w"),
    PANORAMIC(R.string.panoramic, "iar:xw");

    public String value;
    public int key;

    private SearchRatio(int key, String value) {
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
