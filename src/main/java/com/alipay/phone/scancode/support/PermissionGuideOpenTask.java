/*
 * Opens a way for the user to grant the camera permission, then closes the scanner. Run off the
 * main thread by PermissionGuideUtils.permissionGuideOpen, it first tries the configured guide
 * path for the camera; with no such path, on Android 6.0 or later, it opens the system app-details
 * settings page. When a page opens, it marks camera_permission_guide as yes so
 * GuideResultRecordTask reports the outcome later, and it records which way was taken. With the
 * guide enabled, it then posts GuideAppDestroyTask to the main thread whether or not a page
 * opened.
 */
package com.alipay.phone.scancode.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.phone.scancode.logging.CameraRecorder;

/**
 * 跳转权限引导任务
 *
 *
 */
public final class PermissionGuideOpenTask implements Runnable {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * When false the run only logs: no page opens and nothing is destroyed.
     */
    final boolean guideEnabled;
    /**
     * Used to start the guide or settings page, and read again by GuideAppDestroyTask to find the
     * application to destroy.
     */
    final BaseFragmentActivity activity;


    PermissionGuideOpenTask(BaseFragmentActivity activity, boolean isPermissionGuide)
    {
        this.activity = activity;
        this.guideEnabled = isPermissionGuide;
    }


    @Override
    public final void run()
    {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget,false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try{
            // A missing or finishing activity ends the run before any page opens or the destroy
            // task is posted.
            if (activity == null || activity.isFinishing())
            {
                Logger.e("PermissionGuideUtils", "permissionGuideOpen isFinishing: " + (activity == null ? "null activity" : String.valueOf(activity.isFinishing())));
                return;
            }

            if (guideEnabled)
            {
                try{
                    // A null service fails on the next line and lands in the catch below, and the
                    // destroy task is still posted after it.
                    PermissionGuideService permissionGuideService = (PermissionGuideService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PermissionGuideService.class.getName());

                    if (permissionGuideService.hasPermissionGuidePath("maScanPG", PermissionType.CAMERA))
                    {
                        permissionGuideService.startPermissionPathActivity(activity, "maScanPG", PermissionType.CAMERA);
                        Logger.d("PermissionGuideUtils", "permissionGuideOpen config path");

                        // The flag is written only after the page start returned without throwing,
                        // so a failed start leaves no result to report.
                        LowBlockingConfigService configService = (LowBlockingConfigService) ServicePool.getInstance().getExtService(LowBlockingConfigService.class.getName());
                        if (configService != null)
                        {
                            configService.putLocalConfig("camera_permission_guide", "yes", "___");
                        }
                        CameraRecorder.recordCameraPermissionForbidDialogOp2("guidepath");
                    }
                    else
                    {
                        // The app-details page is tried only on API 23 and later; on older
                        // versions no page opens and the flag is not set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            try{
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // The settings page is built for a fixed package name, not one
                                // read from the activity.
                                Uri uri = Uri.fromParts("package", "com.example.android.walletapp", null);
                                intent.setData(uri);
                                activity.startActivity(intent);
                                Logger.d("PermissionGuideUtils", "permissionGuideOpen default path");

                                LowBlockingConfigService configService = (LowBlockingConfigService) ServicePool.getInstance().getExtService(LowBlockingConfigService.class.getName());
                                if (configService != null)
                                {
                                    configService.putLocalConfig("camera_permission_guide", "yes", "___");
                                }
                                CameraRecorder.recordCameraPermissionForbidDialogOp2("guidedefault");
                            }catch(Exception ex){
                                // A failure here is only logged; the flag and the record are
                                // skipped.
                                Logger.e("PermissionGuideUtils", "permissionGuideOpen defalutPath error:" + ex.getMessage());
                            }
                        }
                        else
                        {
                            Logger.d("PermissionGuideUtils", "permissionGuideOpen no path");
                        }
                    }
                } catch (Exception error) {
                    Logger.e("PermissionGuideUtils", "permissionGuideOpen error1: " + error.getMessage());
                }

                // Reached after the inner try whatever its outcome; posting at the front of the
                // main queue runs the destroy ahead of work already waiting there.
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postAtFrontOfQueue(new GuideAppDestroyTask(this));
            }
            else
            {
                Logger.d("PermissionGuideUtils", "permissionGuideOpen isPermissionGuide is false");
            }
        }catch(Throwable error){
            // Throwable is caught so errors as well as exceptions stay inside this background
            // task.
            Logger.e("PermissionGuideUtils", "permissionGuideOpen error2:" + error.getMessage());
        }
    }
}
