/*
 * Entry points the scan flow calls to open camera permission help and to report how it went. The
 * void methods each wrap their input in a task for ScanRpcExecutor and return at once:
 * permissionGuideOpen and startPermissionPath open pages and set a local flag, and
 * permissionGuideResult and cameraOpenErrorGuideResult later read and clear that flag to report
 * one result. isAcquireCameraPermissionPath runs on the caller's thread. The two static fields
 * hold reboot-status state that CameraOpenErrorRecordTask reads and writes across runs.
 */
package com.alipay.phone.scancode.support;

import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.phone.scancode.executor.ScanRpcExecutor;

/**
 * 相机引导上报工具
 *
 *
 */
public final class PermissionGuideUtils {

    public static ChangeQuickRedirect redirectTarget;
    /** 缓存设备重启后读取到的相机状态 */
    static String rebootStatusCache = null;
    /**
     * Last status this process wrote to camera_reboot_error_status; it is null until the first
     * write, so the first report always writes.
     */
    static String lastRebootStatus = null;


    /**
     * Holds no state of its own; the fields are static.
     */
    public PermissionGuideUtils() {
    }

    /**
     * 引导到权限路径
     */
    public static void startPermissionPath(BaseFragmentActivity activity) {
        if (PatchProxy.proxy(new Object[] { activity }, null, redirectTarget,true, "startPermissionPathActivity(com.alipay.mobile.framework.app.ui.BaseFragmentActivity)", new Class[] { BaseFragmentActivity.class }, Void.TYPE).isSupported) {
            return;
        }
        // The flag this task sets is read and cleared later by the task that
        // cameraOpenErrorGuideResult schedules.
        ScanRpcExecutor.getInstance().execute(new PermissionPathStartTask(activity));
    }


    /**
     * 记录权限引导的打开
     *
     */
    public static void permissionGuideOpen(final BaseFragmentActivity activity, final boolean isPermissionGuide) {
        if (PatchProxy.proxy(new Object[] { activity, new Byte(isPermissionGuide ? (byte) 1 : (byte) 0) }, null, redirectTarget,true, "permissionGuideOpen(com.alipay.mobile.framework.app.ui.BaseFragmentActivity,boolean)", new Class[] { BaseFragmentActivity.class, boolean.class }, Void.TYPE).isSupported) {
            return;
        }
        // Pairs with permissionGuideResult: this task marks camera_permission_guide as yes when a
        // page opens.
        ScanRpcExecutor.getInstance().execute(new PermissionGuideOpenTask(activity, isPermissionGuide));
    }

    /**
     * 记录权限引导的结果
     */
    public static void permissionGuideResult(final boolean isSuccess)
    {
        if (PatchProxy.proxy(new Object[] { new Byte(isSuccess ? (byte) 1 : (byte) 0) }, null, redirectTarget,true, "permissionGuideResult(boolean)", new Class[] { boolean.class }, Void.TYPE).isSupported) {
            return;
        }
        // Reports only if a guide page was opened since the last report; otherwise the task finds
        // no and does nothing.
        ScanRpcExecutor.getInstance().execute(new GuideResultRecordTask(isSuccess));
    }

    /**
     * 是否有相机的权限引导路径
     */
    public static boolean isAcquireCameraPermissionPath()
    {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], null, redirectTarget,true, "isAcquireCameraPermissionPath()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        }
        // Stays false when the service is missing or throws, so an error reads as no path.
        boolean hasPermissionGuidePath = false;
        try
        {
            // Used only to log how long the service lookup and the check took.
            long startTime = System.currentTimeMillis();
            PermissionGuideService permissionGuideService = (PermissionGuideService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PermissionGuideService.class.getName());

            hasPermissionGuidePath = permissionGuideService.hasPermissionGuidePath("maScanPG", PermissionType.CAMERA);
            Logger.d("PermissionGuideUtils", "isAcquireCameraPermissionPath hasPath " + hasPermissionGuidePath + " ,cost: " + (System.currentTimeMillis() - startTime));
        }
        catch (Exception e)
        {
            Logger.e("PermissionGuideUtils", "isCameraPermissionPath error:" + e.getMessage());
        }

        return hasPermissionGuidePath;
    }


    /**
     * 获取相机失败引导的结果
     */
    public static void cameraOpenErrorGuideResult(final boolean isSuccess)
    {
        if (PatchProxy.proxy(new Object[] { new Byte(isSuccess ? (byte) 1 : (byte) 0) }, null, redirectTarget,true, "cameraOpenErrorGuideResult(boolean)", new Class[] { boolean.class }, Void.TYPE).isSupported) {
            return;
        }
        // Besides the one-shot guide report, the task stores this outcome as the reboot status for
        // the next start.
        ScanRpcExecutor.getInstance().execute(new CameraOpenErrorRecordTask(isSuccess));
    }
}
