/*
 * A LiteProcessService whose creation, after the base class has run its own onCreate, marks the
 * process as using NebulaX through ProcessUtils.usingNebulaX.
 */
package com.alipay.mobile.nebulax.integration.mpaas.ipc;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.liteprocess.LiteProcessService;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;

/**
 * nebula process service
 *
 */
public class NebulaProcessService extends LiteProcessService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        if (!PatchProxy.proxy(new Object[0], this, NebulaProcessService.changeQuickRedirect, false, "onCreate()", new Class[0], Void.TYPE).isSupported) {
            super.onCreate();
            // Set only after super.onCreate returns, and never cleared here.
            ProcessUtils.usingNebulaX = true;
            NXLogger.d("NebulaXInt", "service preloaded");
        }
    }
}
