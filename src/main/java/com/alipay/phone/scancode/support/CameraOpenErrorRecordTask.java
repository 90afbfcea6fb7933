/*
 * Reports, on a background thread, whether the camera opened after an open-error guide, and keeps
 * a stored reboot-status flag for the next start. It reads the local flag camera_openerror_guide,
 * which PermissionPathStartTask sets to yes, reports the outcome once and resets the flag to no.
 * If the device rebooted recently, it reads camera_reboot_error_status through the static cache in
 * PermissionGuideUtils and reports that outcome as well. Last, it stores yes for a failed open and
 * no for a successful one, so a later start after a reboot can report it.
 */
package com.alipay.phone.scancode.support;

import android.text.TextUtils;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.phone.scancode.logging.CameraRecorder;

/**
 * 获取相机失败引导的结果的任务
 *
 *
 */
public final class CameraOpenErrorRecordTask implements Runnable {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Whether the camera opened; it picks the success or fail label for each report and the next
     * stored reboot status.
     */
    final boolean success;


    CameraOpenErrorRecordTask(boolean isSuccess) {
        this.success = isSuccess;
    }

    @Override
    public final void run()
    {
        // When PatchProxy reports the call as supported, the redirected code has handled it and
        // this body is skipped.
        if(PatchProxy.proxy(new Object[0], this, redirectTarget,false, "run()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        try
        {
            LowBlockingConfigService configService = (LowBlockingConfigService) ServicePool.getInstance().getExtService(LowBlockingConfigService.class.getName());
            // With no config service nothing is reported or stored, the reboot status included.
            if (configService != null)
            {
                if (TextUtils.equals("yes", configService.syncGetLocalConfig("camera_openerror_guide", "no", "___")))
                {
                    if (success)
                    {
                        CameraRecorder.recordCameraOpenErrorGuideResult2("success");
                    }
                    else
                    {
                        CameraRecorder.recordCameraOpenErrorGuideResult2("fail");
                    }

                    // Resetting to no makes the report one-shot: a second run before the guide is
                    // opened again finds no and reports nothing.
                    configService.putLocalConfig("camera_openerror_guide", "no", "___");
                    Logger.d("PermissionGuideUtils", "cameraOpenErrorGuideResult state = " + success);
                }

                // rebootStatusCache stays empty only until the first read in this process, so this
                // block reads the stored flag once, unless the stored value comes back empty.
                if (MonitorFactory.getTimestampInfo().isDeviceRebootRecently()
                        && TextUtils.isEmpty(PermissionGuideUtils.rebootStatusCache))
                {
                    // This read happens before the write further down, so it holds the status
                    // saved by an earlier run, not by this one.
                    PermissionGuideUtils.rebootStatusCache = configService.syncGetLocalConfig("camera_reboot_error_status", "no", "___");
                    if (TextUtils.equals("yes", PermissionGuideUtils.rebootStatusCache))
                    {
                        if (success)
                        {
                            CameraRecorder.recordRebotCameraResult2("success");
                        }
                        else
                        {
                            CameraRecorder.recordRebotCameraResult2("fail");
                        }

                        configService.putLocalConfig("camera_reboot_error_status", "no", "___");
                        Logger.d("PermissionGuideUtils", "recordDeiceRebootRecentlyCameraStatus state = " + success);
                    }
                }

                // Example: a failed open stores yes; if the device then reboots, the next run
                // finds yes above and reports the post-reboot result as success or fail.
                String newRebootStatus = null;
                if (success)
                {
                    newRebootStatus = "no";
                }
                else
                {
                    newRebootStatus = "yes";
                }
                // lastRebootStatus lives only in memory and starts null, so the first run always
                // writes; later runs write only when the status flips, e.g. fail, fail, success
                // writes yes once and then no.
                if (!newRebootStatus.equalsIgnoreCase(PermissionGuideUtils.lastRebootStatus))
                {
                    configService.putLocalConfig("camera_reboot_error_status", newRebootStatus, "___");
                    PermissionGuideUtils.lastRebootStatus = newRebootStatus;
                }
            }

        } catch (Exception error)
        {
            // Any exception from the services or recorders is logged and dropped, and the steps
            // after the failing one are skipped.
            Logger.e("PermissionGuideUtils", "cameraOpenErrorGuideResult error:" + error.getMessage());
        }
    }
}
