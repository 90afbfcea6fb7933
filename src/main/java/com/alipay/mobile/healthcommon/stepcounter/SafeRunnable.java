package com.alipay.mobile.healthcommon.stepcounter;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Safe runnable wrapper that catches and logs all throwables from run() implementation
 *
 */
final class SafeRunnable implements Runnable {
    private Runnable delegate;

    /**
     * Constructor
     *
     * @param runnable the wrapped runnable implementation
     */
    public SafeRunnable(Runnable runnable) {
        delegate = runnable;
    }

    @Override
    public final void run() {
        try {
            delegate.run();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "ExecuteRunnable", e);
        }
    }
}
