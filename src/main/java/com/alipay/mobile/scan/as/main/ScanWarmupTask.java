/*
 * Runnable that onCreate queues on ScanRpcExecutor when the cache worker is enabled. Unless
 * PatchProxy intercepts it, it only calls AutoLoginManager.initAutoLoginParam.
 */
package com.alipay.mobile.scan.as.main;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.phone.scancode.support.AutoLoginManager;

public final class ScanWarmupTask implements Runnable {
    public static ChangeQuickRedirect changeRedirect;

    final MainCaptureActivity activity;

    ScanWarmupTask(MainCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], void.class).isSupported) {
            AutoLoginManager.initAutoLoginParam();
        }
    }
}
