/*
 * Executor that starts a new thread for every runnable, with no pooling or queueing.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ThreadExecutor implements Executor {
    public ThreadExecutor() {
    }

    @Override
    public final void execute(Runnable runnable) {
        new Thread(runnable).start();
    }
}
