// Stand-in for the task executor type of the Google Mobile Ads SDK.
package app.media;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
