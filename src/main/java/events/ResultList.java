package events;

import java.util.ArrayList;
import java.util.List;

import model.ImageItem;

/**
 * One page of search results, posted by the searchers of app.search2.SearchEngines.
 */
public class ResultList {
    public List<ImageItem> items = new ArrayList<>();
}
