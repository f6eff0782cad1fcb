// Stand-in for the shared executors of the Google Mobile Ads SDK.
package app.media;

public final class Dispatchers {
    public static final TaskExecutor BACKGROUND = new TaskScheduler();
}
