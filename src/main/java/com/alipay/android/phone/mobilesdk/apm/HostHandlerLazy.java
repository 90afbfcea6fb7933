/*
 * Lazily supplies the shared HandlerFactory handler to the tracker SDK when the main process
 * initializes it as host.
 */
package com.alipay.android.phone.mobilesdk.apm;

import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;

/**
 * Provides the shared Handler of {@link HandlerFactory}.
 */
final class HostHandlerLazy extends Lazy {

    @Override
    protected final Object lazeSet() {
        return HandlerFactory.getInstance().handler;
    }
}
