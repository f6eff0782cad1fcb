package app.search;

/**
 * The searcher of SearchEngine.YANDEX, whose loader is the legacy Google one: ImageSearchTask.
 */
public class YandexSearchTask extends ImageSearchTask {
}
