/*
 * Lazily supplies the same shared HandlerFactory handler when the lite process initializes the
 * tracker as a slave.
 */
package com.alipay.android.phone.mobilesdk.apm;

import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;

/**
 * Provides the shared Handler of {@link HandlerFactory}.
 */
final class SlaveHandlerLazy extends Lazy {

    @Override
    protected final Object lazeSet() {
        return HandlerFactory.getInstance().handler;
    }
}
