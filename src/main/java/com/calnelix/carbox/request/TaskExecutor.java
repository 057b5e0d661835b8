/*
 * Lazily built shared pool for requests: 16 core threads, up to 32, a queue of 100 and
 * RejectHandler for overflow. Once 16 threads are busy, tasks queue; with 100 queued, extra
 * threads start up to 32; past that, the caller's thread runs the task.
 */
package com.calnelix.carbox.request;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor
{
    private static TaskExecutor instance;

    private ThreadPoolExecutor executor;

    private TaskExecutor(){
        createExecutor();
    }

    public static TaskExecutor getInstance(){
        synchronized (TaskExecutor.class){
            if(instance ==null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    private void createExecutor() {
        executor = new ThreadPoolExecutor(16, 32,
                60L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100), new RejectHandler(this));
    }

    public final void execute(BaseRequest baseRequest){
        // A pool stopped by shutdown is replaced by a fresh one, so execute keeps working after
        // it.
        if (executor.isShutdown() || executor.isTerminated() || executor.isTerminating()) {
            createExecutor();
        }
        executor.execute(baseRequest);

    }

    public final void shutdown(){
        executor.shutdownNow();
    }
}
