package model;

/**
 * One download_info row, as ImageDownloadService reads it.
 */
public class DownloadItem {
    public String url;
    public String referer;
    public String extension;
    public String targetTreeUri;
    public int status;
}
