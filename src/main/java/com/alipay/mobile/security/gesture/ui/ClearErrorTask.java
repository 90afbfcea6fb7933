package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Posted a second after a wrong pattern: clears the verify page's lock view while it still shows
 * the check error. Exceptions are only logged.
 */
final class ClearErrorTask implements Runnable {

    final GestureVerifyActivity activity;

    ClearErrorTask(GestureVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            if (activity.lockView != null && activity.lockView.getIsCheckError()) {
                activity.lockView.clear();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("GestureVerifyActivity", e.getMessage());
        }
    }
}
