package app.search2;

import android.content.Context;
import android.preference.PreferenceManager;

import app.search.ImageSearchLoader;
import app.search.ImageSearchTask;
import app.search.YandexSearchTask;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchEngine;

public class SearchEngines {

    /**
     * Searcher of the configured search engine, created on first search
     */
    public static Searcher searcher;
    /**
     * Start search with the current searcher. If none exists yet, create one for the configured engine (Google by default).
     */
    public static void startSearch(Context context) {
        //If current searcher exists, run search
        if(searcher != null) {
            searcher.start(context);

        //If current searcher does not exists, run search on configured engine
        } else {
            SearchEngine searchEngine = SearchEngine.GOOGLE; //Default search engine
            // The searcher is static and reused, so the stored preference is read only when no
            // searcher exists yet; changing it later has no effect until searcher is cleared. When
            // the key is absent, GOOGLE's id is used.
            int config = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("search_engine", searchEngine.id);
            // Stored values map 0 to GOOGLE, 1 to BING and 2 to YANDEX.
            if (config == 0) {
                searchEngine = SearchEngine.GOOGLE;
            } else if (config == 1) {
                searchEngine = SearchEngine.BING;
            } else if (config == 2) {
                searchEngine = SearchEngine.YANDEX;
            } else {
                searchEngine = null;
            }

            switch (searchEngine) {
                case GOOGLE:
                    // The searcher is stored before it starts, so the next call reuses it instead
                    // of building another.
                    searcher = new ImageSearchTask();
                    searcher.start(context);
                    break;

                case BING:
                    searcher = new ImageSearchLoader();
                    searcher.start(context);
                    break;

                case YANDEX:
                    searcher = new YandexSearchTask();
                    searcher.start(context);
                    break;
            }
        }
    }

    public interface Searcher {

        void start(Context context);

        boolean isFinished();

        void cancel();

        int count();
        boolean isRunning();
    }
}
