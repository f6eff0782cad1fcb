// Stand-in for the task runner of the Google Mobile Ads SDK: it runs each task on the calling thread.
package app.media;

import java.util.concurrent.Executor;

public final class TaskRunnerImpl implements Executor {
    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
