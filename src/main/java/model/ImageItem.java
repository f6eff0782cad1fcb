package model;

import android.net.Uri;

/**
 * One search-by-image result. The searchers fill it, the grid and the detail screen show it, and
 * its columns are the search_result row of ImgDataProvider; imgUrl is the image, imgRefUrl the page
 * it was found on (the download's referer) and ity its file type.
 */
public class ImageItem {
    public String imgUrl;
    public String imgRefUrl;
    public String usg;
    public int height;
    public int width;
    public int size;
    public String hl;
    public int start;
    public int zoom;
    public String tbnId;
    public int tbnHeight;
    public int tbnWidth;
    public String ei;
    public String src;
    public String title;
    public String info;
    public String cite;
    public boolean selected;
    public boolean visible;
    public String simg;
    public String os;
    public String ity;
    public String hash;
    public String thumbnailUrl;
    public String sizeText;
    public String fileSize;
    public String source;
    public String siteTitle;
    public Uri parsedUrl;
    public String description;
    public String site;
    public String format;
    public String dimensions;
}
