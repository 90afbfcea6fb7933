/*
 * Runnable that onNewIntent posts 300 ms after a new intent arrives. It calls the fragment's
 * restartScan with true and the new intent's extras, which may be null; scanFragment must exist.
 */
package com.alipay.mobile.scan.as.main;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class RestartScanTask implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final MainCaptureActivity activity;
    final Bundle bundle;

    RestartScanTask(MainCaptureActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], void.class).isSupported) {
            activity.scanFragment.restartScan(true, this.bundle);
        }
    }
}
