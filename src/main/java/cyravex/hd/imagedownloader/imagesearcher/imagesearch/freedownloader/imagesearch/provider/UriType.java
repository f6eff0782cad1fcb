/*
 * Lists the URI kinds the provider matches. Each has a numeric code and a path string, and the
 * provider's getType returns that path.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.provider;

public enum UriType {
    Suggestion(100, "suggestion"),
    SearchResult(200, "search_result"),
    DownloadTask(300, "download_task"),
    DownloadInfo(400, "download_info"),
    AdsData(500, "ads_data"),
    DownloadStatus(600, "download_status");

    UriType(int code, String path) {
        this.code = code;
        this.path = path;
    }

    public int code;
    public String path;
}
