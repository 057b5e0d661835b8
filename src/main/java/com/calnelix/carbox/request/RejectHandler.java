package com.calnelix.carbox.request;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A rejected request then blocks the submitting thread for its whole HTTP call.
 */
public final class RejectHandler implements RejectedExecutionHandler{

    final TaskExecutor owner;
    public RejectHandler(TaskExecutor owner) {
        this.owner = owner;
    }

    // run a rejected task on the caller's thread unless the pool has been shut down
    @Override
    public final void rejectedExecution(Runnable runnable,  ThreadPoolExecutor executor){
        if (!executor.isShutdown()) runnable.run();
    }

}
