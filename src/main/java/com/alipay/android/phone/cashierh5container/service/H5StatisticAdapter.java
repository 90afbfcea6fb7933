/*
 * Statistics proxy that forwards performance and count events to the proxy held by its
 * InitRunnable. It reads that proxy on each call, so events are dropped while the proxy is null
 * and pass through once it is set.
 */
package com.alipay.android.phone.cashierh5container.service;

import com.alipay.android.cashier.h5container.framework.app.H5StatisticProxy;

final class H5StatisticAdapter implements H5StatisticProxy {
    final InitRunnable task;

    H5StatisticAdapter(InitRunnable task) {
        this.task = task;
    }

    @Override
    public final void tracePerf(String category, String name, long time) {
        if (null != this.task.proxy) {
            this.task.proxy.tracePerf(category, name, time);
        }
    }

    @Override
    public final void count(String category, String name, String value) {
        if (null != this.task.proxy) {
            this.task.proxy.count(category, name, value);
        }
    }
}
