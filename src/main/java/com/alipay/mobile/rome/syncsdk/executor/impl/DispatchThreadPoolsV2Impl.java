/*
 * Adds a third executor group for business keys on the VIP whitelist. schedulePeriodTask sends the
 * exclusive key to the exclusive pool, whitelisted keys to the VIP ordered pools, and everything
 * else to the ordinary ordered pools. execute is inherited unchanged, so only periodic tasks go
 * through the whitelist check.
 */
package com.alipay.mobile.rome.syncsdk.executor.impl;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.DispatchVipWhitelistManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 功能：分发线程池v2实现类
 */
public class DispatchThreadPoolsV2Impl extends DispatchThreadPoolsImpl {
    private final TypeOrderThreadPools mVipOrderThreadPools;

    public DispatchThreadPoolsV2Impl(int threadCount, String prefix) {
        super(threadCount, prefix);
        // The VIP group has the same thread count as the ordinary group, with its own thread name
        // prefix.
        mVipOrderThreadPools = new TypeOrderThreadPools(threadCount, prefix + "-vip");
    }

    /**
     * 根据业务类型提取响应的线程池
     */
    public TypeOrderThreadPools getTypeOrderThreadPools(String biz) {
        final String typeOrderThreadPoolsDebugTag = "DispatchThreadPoolsImpl";
        TypeOrderThreadPools triageOrderThreadPools;
        // A null or empty key uses the ordinary pools without asking the whitelist.
        if (TextUtils.isEmpty(biz)) {
            triageOrderThreadPools = mOrderThreadPools;
        } else if (!DispatchVipWhitelistManager.getInstance().hasBizVipWhiteList(biz)) {
            triageOrderThreadPools = mOrderThreadPools;
        } else {
            LogUtils.d(typeOrderThreadPoolsDebugTag, "[getTypeOrderThreadPools] Hit vip, biz = " + biz);
            triageOrderThreadPools = mVipOrderThreadPools;
        }
        return triageOrderThreadPools;
    }

    /**
     * 启动定时任务
     */
    @Override
    public ScheduledFuture<?> schedulePeriodTask(String biz, Runnable command, int seconds) {
        if (mMonitor != null){
            mMonitor.onExecute(name, command);
        }
        ScheduledFuture<?> scheduledFuture;
        if (DispatchThreadPoolsImpl.EXCLUSIVE_TYPE.equals(biz)) {
            LogUtils.d("DispatchThreadPoolsImpl", "schedule period task on exclusive pool for " + DispatchThreadPoolsImpl.EXCLUSIVE_TYPE + " " + command);
            scheduledFuture = mExclusiveExecutor.scheduleAtFixedRate(command, 0, seconds, TimeUnit.SECONDS);
        } else {
            // Ordering per key holds only inside one group, so a key stays in order as long as its
            // whitelist answer does not change between calls.
            scheduledFuture = getTypeOrderThreadPools(biz).schedulePeriodTask(biz, command, seconds);
        }
        return scheduledFuture;
    }
}
