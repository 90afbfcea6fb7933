/*
 * Adapts a Runnable to CreateFundCallback: callback runs the Runnable only when success is true
 * and the Runnable is non-null, and otherwise does nothing.
 */
package com.alipay.mobile.fund.service;

import com.alipay.mobile.framework.service.ext.fund.CreateFundCallback;

final class CheckOpenCallback implements CreateFundCallback {
    final FundServiceImpl service;
    final Runnable onReady;

    CheckOpenCallback(FundServiceImpl service, Runnable onReady) {
        this.service = service;
        this.onReady = onReady;
    }

    @Override
    public final void callback(boolean success) {
        if (success && onReady != null) {
            onReady.run();
        }
    }
}
