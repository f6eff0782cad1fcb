package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

/**
 * Lists the file-format filter choices. Each choice pairs a string resource id for display with an
 * "ift:" token, and ANY has an empty token meaning no format filter.
 */
public enum SearchFile {
    ANY(R.string.any_file, ""),
    JPG(R.string.jpg, "ift:jpg"),
    GIF(R.string.gif, "ift:gif"),
    PNG(R.string.png, "ift:png"),
    BMP(R.string.bmp, "ift:bmp"),
    SVG(R.string.svg, "ift:svg"),
    WEBP(R.string.webp, "ift:webp"),
    ICO(R.string.ico, "ift:ico");

    public String value;
    public int key;

    private SearchFile(int key, String value) {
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
