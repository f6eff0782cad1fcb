/*
 * Gathers the text query and one choice from each filter enum into a single Serializable object,
 * so it can be passed as a whole. Java runs field initializers before the constructor body. So the
 * null defaults on the fields are replaced at once by each enum's no-filter choice, and a new
 * SearchOptions filters nothing.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchColor;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchFile;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchLicense;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchRatio;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchSafe;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchSize;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchTime;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.Enum.SearchType;

import java.io.Serializable;

public class SearchOptions implements Serializable {
    public SearchColor searchColor = null;
    public String query = "";
    public SearchLicense searchLicense = null;
    public SearchSize searchSize = null;
    public SearchTime searchTime = null;
    public SearchType searchType = null;
    public SearchRatio searchRatio = null;
    public SearchFile searchFile = null;
    public SearchSafe searchSafe = null;
    /**
     * Starts empty rather than null, so callers can test it with isEmpty() without a null check.
     */
    public String similiarSearchHint = "";

    /**
     * Assigns a no-filter default for every filter. SearchSafe starts at OFF.
     */
    public SearchOptions() {
        searchColor = SearchColor.ANY;
        searchLicense = SearchLicense.NOT_FILTERED_BY_LICENSE;
        searchSize = SearchSize.ANY_SIZE;
        searchTime = SearchTime.ANY_TIME;
        searchType = SearchType.ANY_TYPE;
        searchRatio = SearchRatio.ANY;
        searchFile = SearchFile.ANY;
        this.searchSafe = SearchSafe.OFF;
    }
}
