package com.alipay.mobile.common.task;

/**
 * The common background executor: the one the start-up code runs (parallel, serial and delayed
 * tasks, paused while the first screen is drawn).
 */
public class AsyncTaskExecutor {

    public static com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor getInstance() {
        return com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor.getInstance();
    }
}
