/*
 * Routes dispatch work by business key. Tasks whose key equals EXCLUSIVE_TYPE go to a dedicated
 * single-thread scheduled executor; every other key goes to a TypeOrderThreadPools, which keeps
 * tasks with the same key in order. execute and schedulePeriodTask both notify the monitor first,
 * when one is set, and then pick the pool with the same key test.
 */
package com.alipay.mobile.rome.syncsdk.executor.impl;

import com.alipay.mobile.rome.syncsdk.executor.DispatchThreadPools;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutorMonitor;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 功能：推送分发线程池实现类
 */
public class DispatchThreadPoolsImpl implements DispatchThreadPools {
    protected final String name;
    protected final TypeOrderThreadPools mOrderThreadPools;
    protected final ScheduledExecutorService mExclusiveExecutor;
    protected SyncExecutorMonitor mMonitor;
    /**
     * The constant is the receiver of equals, so a null biz does not throw here and is routed to
     * the ordered pools.
     */
    protected static final String EXCLUSIVE_TYPE = "CONFIGSDK-NOTIFY";

    public DispatchThreadPoolsImpl(int threadCount, String prefix) {
        mOrderThreadPools = new TypeOrderThreadPools(threadCount, prefix);
        // One thread, so exclusive tasks never run concurrently with each other.
        mExclusiveExecutor = SyncExecutorFactory.newDefaultScheduledThreadPool(1, prefix + "-exclusive");
        name = SyncExecutorFactory.supplyThreadName(prefix);
    }

    /**
     * 启动单次任务
     */
    @Override
    public void execute(String biz, Runnable command) {
        if (mMonitor != null){
            mMonitor.onExecute(name, command);
        }
        if (DispatchThreadPoolsImpl.EXCLUSIVE_TYPE.equals(biz)) {
            mExclusiveExecutor.execute(command);
            LogUtils.d("DispatchThreadPoolsImpl", "execute on exclusive pool for " + DispatchThreadPoolsImpl.EXCLUSIVE_TYPE + " " + command);
        } else {
            mOrderThreadPools.execute(biz, command);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ScheduledFuture<?> schedulePeriodTask(String biz, Runnable command, int seconds) {
        if (mMonitor != null){
            mMonitor.onExecute(name, command);
        }
        ScheduledFuture<?> scheduledFuture;
        if (DispatchThreadPoolsImpl.EXCLUSIVE_TYPE.equals(biz)) {
            LogUtils.d("DispatchThreadPoolsImpl", "schedule period task on exclusive pool for " + DispatchThreadPoolsImpl.EXCLUSIVE_TYPE + " " + command);
            // Initial delay 0 means the first run starts at once. scheduleAtFixedRate rejects
            // seconds <= 0 with IllegalArgumentException, and a run longer than the period delays
            // the next run rather than overlapping it.
            scheduledFuture = mExclusiveExecutor.scheduleAtFixedRate(command, 0, seconds, TimeUnit.SECONDS);
        } else {
            scheduledFuture = mOrderThreadPools.schedulePeriodTask(biz, command, seconds);
        }
        return scheduledFuture;
    }

    @Override
    public void setMonitor(SyncExecutorMonitor executorMonitor) {
        mMonitor = executorMonitor;
    }

}
