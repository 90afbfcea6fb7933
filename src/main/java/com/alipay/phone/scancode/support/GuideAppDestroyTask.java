/*
 * Runs on the main thread after PermissionGuideOpenTask has tried to open the camera permission
 * guide, and destroys the application that owns that task's activity; PermissionGuideOpenTask
 * posts it at the front of the main queue.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * Destroy scanner startupApp
 */
public final class GuideAppDestroyTask implements Runnable {
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Only its activity is read, so the guide task must hold the activity whose application should
     * close.
     */
    final PermissionGuideOpenTask guideTask;

    GuideAppDestroyTask(PermissionGuideOpenTask guideTask) {
        this.guideTask = guideTask;
    }

    @Override
    public final void run()
    {
        if(PatchProxy.proxy(new Object[0], this, redirectTarget ,false, "run()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Nothing is destroyed when the activity is null or already finishing, or when it has no
        // owning application.
        if (guideTask.activity != null && !guideTask.activity.isFinishing())
        {
            ActivityApplication activityApplication = guideTask.activity.getActivityApplication();

            if (activityApplication != null)
            {
                activityApplication.destroy(null);
                Logger.d("PermissionGuideUtils", "ScanApp destroy");

            }
        }
    }
}
