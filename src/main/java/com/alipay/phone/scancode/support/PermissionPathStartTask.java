/*
 * Sends the user to fix a camera open error, on a background thread started by
 * PermissionGuideUtils.startPermissionPath. It first asks the permission guide service to open the
 * camera path; if that throws, it opens a help page whose address comes from config or from a
 * built-in default, and reports the failure. After either route it marks camera_openerror_guide as
 * yes for CameraOpenErrorRecordTask and posts ErrorAppDestroyTask to close the scanner.
 */
package com.alipay.phone.scancode.support;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * 引导到权限路径任务
 *
 *
 */
public final class PermissionPathStartTask implements Runnable {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Host for the guide page and, through ErrorAppDestroyTask, the source of the application to
     * destroy.
     */
    final BaseFragmentActivity activity;


    PermissionPathStartTask(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget,false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            PermissionGuideService permissionGuideService = (PermissionGuideService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PermissionGuideService.class.getName());
            // Any exception here, a null service included, switches to the help page below.
            permissionGuideService.startPermissionPathActivity(activity, "maScanPG", PermissionType.CAMERA);
        } catch (Exception e) {
            try {
                String url = null;
                LowBlockingConfigService configService = (LowBlockingConfigService) ServicePool.getInstance().getExtService(LowBlockingConfigService.class.getName());
                if (configService != null)
                {
                    // An empty or missing config value falls back to the default below.
                    url = configService.getConfig("SCAN_CAMERA_ERROR_HELP_LINK_PARAMS");
                }
                if (TextUtils.isEmpty(url))
                {
                    url = "https://help.example/detailSolution.htm?knowledgeType=1&scene=app_saoyisao_yichang&questionId=201602068978";
                }
                // Without an activity no page opens, but the error is still reported and the flag
                // and the destroy still follow.
                if(activity != null){
                    AppUtils2.goUrl(url);
                }

                ScanMonitorReporter.reportPermissionGuideError("path is error");
                Logger.e("PermissionGuideUtils", "startPermissionPathActivity is error, go Help page, " + e.getMessage());
            } catch (Exception error) {
                Logger.e("PermissionGuideUtils", "startPermissionPathActivity error:" + error.getMessage());
                // Returning here skips the flag and the destroy, so a failed fallback leaves the
                // scanner open and nothing to report later.
                return;
            }
        }

        try
        {

            LowBlockingConfigService configService = (LowBlockingConfigService) ServicePool.getInstance().getExtService(LowBlockingConfigService.class.getName());
            if (configService != null)
            {
                // The flag is set on both the guide route and the help-page route, so the later
                // result report does not tell them apart.
                configService.putLocalConfig("camera_openerror_guide", "yes", "___");
            }

            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Posted at the front of the queue so the destroy runs before main-thread work already
            // waiting.
            mainHandler.postAtFrontOfQueue(new ErrorAppDestroyTask(this));

        } catch (Exception error) {
            Logger.e("PermissionGuideUtils", "startPermissionPathActivity error:" + error.getMessage());
        }
    }
}
