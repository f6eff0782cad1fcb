/*
 * Holds one raw search result record as public strings, all null until assigned.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model;

public class SearchResponse {
    public String id;
    public String ity;
    public String oh;
    public String ou;
    public String ow;
    public String pt;
    public String rid;
    public String ru;
    public String tu;
}
