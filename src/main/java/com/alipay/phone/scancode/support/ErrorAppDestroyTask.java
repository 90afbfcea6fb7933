/*
 * Runs on the main thread after PermissionPathStartTask has opened the permission path or the help
 * page, and destroys the application that owns that task's activity, which closes the scanner.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * Destroy scanner startupApp
 */
public final class ErrorAppDestroyTask implements Runnable {

    public static ChangeQuickRedirect redirectTarget;
    /**
     * Only its activity is read, to find the application to destroy.
     */
    final PermissionPathStartTask pathTask;

    ErrorAppDestroyTask(PermissionPathStartTask pathTask) {
        this.pathTask = pathTask;
    }

    @Override
    public final void run()
    {
        if(PatchProxy.proxy(new Object[0], this, redirectTarget ,false, "run()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Skipped when the activity is missing or already finishing, and again below when it has
        // no owning application.
        if (pathTask.activity != null && !pathTask.activity.isFinishing())
        {
            ActivityApplication activityApplication = pathTask.activity.getActivityApplication();

            if (activityApplication != null)
            {
                activityApplication.destroy(null);
                Logger.d("PermissionGuideUtils", "ScanApp destroy2");

            }
        }
    }
}
