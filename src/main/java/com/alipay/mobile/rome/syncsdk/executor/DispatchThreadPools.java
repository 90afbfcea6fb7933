package com.alipay.mobile.rome.syncsdk.executor;

import java.util.concurrent.ScheduledFuture;

/**
 * The threads that hand received sync data to the businesses: one business's tasks run in order,
 * different businesses' side by side.
 */
public interface DispatchThreadPools extends SyncExecutor {

    void execute(String biz, Runnable command);

    ScheduledFuture<?> schedulePeriodTask(String biz, Runnable command, int seconds);
}
