package holder;

import java.util.ArrayList;

import model.ImageItem;

/**
 * Hands the search-by-image results to RevImageDetailActivity.
 */
public class ImageListHolder {
    public static ArrayList<ImageItem> images = new ArrayList<>();
}
