// Stand-in for the shared executors of the Google Mobile Ads SDK.
package app.media;

import java.util.concurrent.Executor;

public final class SharedExecutors {
    public static final Executor defaultExecutor = new TaskRunnerImpl();
}
