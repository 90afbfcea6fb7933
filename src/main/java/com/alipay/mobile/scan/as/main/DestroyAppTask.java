/*
 * Runnable that onPause posts to the main looper 500 ms later. It repeats onStop's teardown check:
 * it destroys the hosting ActivityApplication only when a stop is pending and the router reports
 * needsRescan, then clears the pending flag.
 */
package com.alipay.mobile.scan.as.main;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * 销毁应用任务
 */
public final class DestroyAppTask implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final MainCaptureActivity activity;

    DestroyAppTask(MainCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], void.class).isSupported && activity.stopAppPending) {
            Logger.d("MainCaptureActivity", "onStop: stopDestroyApplication");
            // stopAppPending is tested again here. Whichever of this task and onStop first finds a
            // non-null application destroys it and clears the flag, so the other one skips.
            if (activity.scanRouter != null && activity.scanRouter.getNeedsRescan() && activity.stopAppPending) {
                ActivityApplication activityApplication = activity.getActivityApplication();
                if (activityApplication != null) {
                    activityApplication.destroy(null);
                    activity.stopAppPending = false;
                }
            }
        }
    }
}
