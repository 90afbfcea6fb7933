/*
 * Creates the NebulaX instance from the application context held by the logging context, then
 * initializes security. NebulaServiceImpl.initInLiteProcess posts it to the lite-process async
 * handler. Any Throwable is logged and swallowed, so it never reaches the handler's thread.
 */
package com.alipay.mobile.nebulax.integration.mpaas;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.NebulaX;
import com.alipay.mobile.nebulax.integration.base.security.impl.SecurityInitializer;

public final class NebulaServiceImpl$2 implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        NebulaServiceImpl$2(NebulaServiceImpl nebulaService) {
            this.nebulaService = nebulaService;
        }

        @Override
        public final void run() {
            // When the patch proxy reports the call as supported, the whole body is skipped.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            try {
                NebulaX.createInstance(LoggerFactory.getLogContext().getApplicationContext());
                // Runs only if createInstance returned normally; a failure there skips security
                // setup too.
                SecurityInitializer.initialize();
            } catch (Throwable e) {
                NXLogger.e("NebulaXInt:NebulaServiceImpl", "try create NebulaX exception", e);
            }
        }

        final NebulaServiceImpl nebulaService;
}
