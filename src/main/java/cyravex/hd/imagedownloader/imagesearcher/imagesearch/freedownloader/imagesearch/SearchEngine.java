/*
 * Lists three image search engines with a numeric id each; all() returns them in id order 0, 1, 2.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch;

public enum SearchEngine {

    GOOGLE(0, "cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.models.loader.GoogleImageSearchLoader"),
    BING(1, "cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.models.loader.BingImageSearchLoader"),
    YANDEX(2, "cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.models.loader.GoogleImageSearchLegacyLoader");

    /**
     * Set from the first constructor argument; the field is public and not final, so it can be
     * reassigned at run time.
     */
    public int id = 0;
    SearchEngine(int id, String loaderClass) {
        this.id = id;
    }

    public static SearchEngine[] all() {
        return new SearchEngine[] {GOOGLE, BING, YANDEX};
    }
}
