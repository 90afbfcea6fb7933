/*
 * Reports, on a background thread, whether the camera permission guide ended with the permission
 * granted. PermissionGuideOpenTask sets the local flag camera_permission_guide to yes when it
 * opens a page; this task reports success or fail only while that flag is yes, then sets it back
 * to no, so each opened guide yields one report.
 */
package com.alipay.phone.scancode.support;

import android.text.TextUtils;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.phone.scancode.logging.CameraRecorder;

/**
 * 记录权限引导的结果任务
 *
 *
 */
public final class GuideResultRecordTask implements Runnable {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Picks the label passed to the recorder.
     */
    final boolean success;



    GuideResultRecordTask(boolean isSuccess) {
        this.success = isSuccess;
    }

    @Override
    public final void run()
    {
        if(PatchProxy.proxy(new Object[0], this, redirectTarget,false, "run()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        try
        {
            LowBlockingConfigService configService = (LowBlockingConfigService) ServicePool.getInstance().getExtService(LowBlockingConfigService.class.getName());
            // Without the config service the run does nothing.
            if (configService != null)
            {
                if (TextUtils.equals("yes", configService.syncGetLocalConfig("camera_permission_guide", "no", "___")))
                {
                    if (success)
                    {
                        CameraRecorder.recordCameraGuidePermissionResult2("success");
                    }
                    else
                    {
                        CameraRecorder.recordCameraGuidePermissionResult2("fail");
                    }

                    configService.putLocalConfig("camera_permission_guide", "no", "___");
                    Logger.d("PermissionGuideUtils", "recordCameraGuidePermissionResult");
                }
            }

        } catch (Exception error)
        {
            // Failures from config or recording are logged and not rethrown; a failure before the
            // reset leaves the flag at yes.
            Logger.e("PermissionGuideUtils", "permissionGuideResult error:" + error.getMessage());
        }
    }
}
