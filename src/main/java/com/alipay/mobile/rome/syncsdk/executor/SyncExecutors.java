/*
 * One process-wide holder, created on first use, for the sync SDK's thread pools. It owns a
 * receive pool built with one thread, and dispatch and send pools whose thread count comes from
 * the device performance level. A second dispatch pool is built only when first requested. Every
 * pool gets this object as its monitor, so each submission calls onExecute before it is queued.
 * onExecute has an empty body in this class.
 */
package com.alipay.mobile.rome.syncsdk.executor;

import com.alipay.mobile.rome.syncsdk.executor.impl.DispatchThreadPoolsImpl;
import com.alipay.mobile.rome.syncsdk.executor.impl.DispatchThreadPoolsV2Impl;
import com.alipay.mobile.rome.syncsdk.executor.impl.ReceiveThreadPoolImpl;
import com.alipay.mobile.rome.syncsdk.executor.impl.SenderThreadPoolImpl;
import com.alipay.mobile.rome.syncsdk.util.DevicePerformanceUtils;

/**
 * @Des 线程池调用入口
 * 线程池情况：接收，分发，发送
 * 分发与发送的线程数按设备等级区分（高 3，中 2，其余 1）
 */
public final class SyncExecutors implements SyncExecutorMonitor {

    /**
     * volatile is required for the double-checked locking in getImpl, so that another thread never
     * sees a half-built instance.
     */
    private static volatile SyncExecutors INSTANCE;
    private final ReceiveThreadPool mReceiveExecutor;
    private final DispatchThreadPools mDispatchThreadPools;
    // 推送分发v2线程池，按vip业务白名单分配业务类型
    private DispatchThreadPools mDispatchThreadPoolsV2;
    private final SenderThreadPool mSendExecutor;
    /**
     * Field initializers run before the constructor body, so this count is already set when the
     * constructor passes it to the dispatch and send pools.
     */
    private final int mThreadPoolCount = getThreadPoolCountByDevicePerformance();

    private final static int HIGH_COUNT = 3;
    private final static int MEDIUM_COUNT = 2;
    private final static int LOW_COUNT = 1;
    
    /**
     * Monitors are attached only after all three pools exist, and this object is passed as the
     * monitor to each of them.
     */
    private SyncExecutors() {
        mReceiveExecutor = new ReceiveThreadPoolImpl("receive");
        mDispatchThreadPools = new DispatchThreadPoolsImpl(mThreadPoolCount, "dispatch");
        mSendExecutor = new SenderThreadPoolImpl(mThreadPoolCount, "send");
        mReceiveExecutor.setMonitor(this);
        mDispatchThreadPools.setMonitor(this);
        mSendExecutor.setMonitor(this);
    }

    /**
     * Double-checked locking: the unsynchronized read handles the common case after creation, and
     * the second check inside the lock stops two racing threads from each building an instance.
     */
    public static SyncExecutors getImpl(){
        if (INSTANCE == null){
            synchronized (SyncExecutors.class){
                if (INSTANCE == null){
                    INSTANCE = new SyncExecutors();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * @Des 设备等级区分线程池个数
     */
    private int getThreadPoolCountByDevicePerformance(){
        // LOW_COUNT is also the result for any level that none of the cases match, so at least one
        // thread is always used.
        int count = LOW_COUNT;
        switch (DevicePerformanceUtils.getDevicePerformanceLevel()){
            case LOW:
                count = LOW_COUNT;
                break;
            case MEDIUM:
                count = MEDIUM_COUNT;
                break;
            case HIGH:
                count = HIGH_COUNT;
                break;
        }
        return count;
    }

    public DispatchThreadPools getDispatchExecutor() {
        return mDispatchThreadPools;
    }
    
    /**
     * Same double-check as getImpl, but it locks on this instance; the second check stops two
     * racing callers from each building a v2 pool.
     */
    public DispatchThreadPools getDispatchExecutorV2(){
        if (mDispatchThreadPoolsV2 != null) {
            return mDispatchThreadPoolsV2;
        }
        synchronized (this) {
            if (mDispatchThreadPoolsV2 != null) {
                return mDispatchThreadPoolsV2;
            }
            mDispatchThreadPoolsV2 = new DispatchThreadPoolsV2Impl(mThreadPoolCount, "dispatch-v2");
            // The monitor is set before the pool is published to callers.
            mDispatchThreadPoolsV2.setMonitor(this);
            return mDispatchThreadPoolsV2;
        }
    }

    public ReceiveThreadPool getReceiveExecutor() {
        return mReceiveExecutor;
    }

    public SenderThreadPool getSendExecutor() {
        return mSendExecutor;
    }

    /**
     * 分发/接收/发送 功能线程池执行任务监测
     */
    @Override
    public void onExecute(String monitor, Runnable command) {

    }
}
