package com.alipay.pushsdk.thirdparty;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * A task of the third-party push workers whose failure is only logged: what {@link #safeRun()}
 * throws does not reach the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("SafeRunnable", "run", t);
        }
    }

    protected abstract void safeRun();
}
