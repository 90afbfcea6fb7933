package com.alipay.mobile.verifyidentity.utils.task;

/**
 * Runs the verification modules' background work on the framework's task executor.
 */
public class AsyncTaskExecutor {

    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor.getInstance().execute(task, "verifyidentity");
    }

    public void execute(Runnable task, String name) {
        com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor.getInstance().execute(task, name);
    }
}
