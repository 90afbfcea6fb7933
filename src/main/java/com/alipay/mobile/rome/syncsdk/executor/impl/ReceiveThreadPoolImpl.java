/*
 * Runs receive tasks on a pool created with a thread count of 1. The monitor, when set, is told
 * about each command just before it is handed to that pool.
 */
package com.alipay.mobile.rome.syncsdk.executor.impl;

import android.support.annotation.NonNull;

import com.alipay.mobile.rome.syncsdk.executor.ReceiveThreadPool;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutorMonitor;

import java.util.concurrent.ExecutorService;

/**
 * ReceiveThreadPool的默认实现
 */
public class ReceiveThreadPoolImpl implements ReceiveThreadPool{
    private final ExecutorService mExecutor;
    private SyncExecutorMonitor mMonitor;
    private final String name;

    public ReceiveThreadPoolImpl(String prefix) {
        mExecutor = SyncExecutorFactory.newDefaultThreadPool(1, prefix);
        name = SyncExecutorFactory.supplyThreadName(prefix);
    }

    @Override
    public void execute(@NonNull Runnable command) {
        if (mMonitor != null){
            mMonitor.onExecute(name, command);
        }
        mExecutor.execute(command);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setMonitor(SyncExecutorMonitor executorMonitor) {
        mMonitor = executorMonitor;
    }
}
