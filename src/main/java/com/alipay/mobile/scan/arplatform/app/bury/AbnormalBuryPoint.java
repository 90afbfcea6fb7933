/*
 * Reports AR platform failures to the monitor logger as business events under the AR_PLATFORM
 * category. The instance method onError turns an error-type string plus positional arguments into
 * a call to one of the static reporters. The other static reporters are called by name, for
 * example falconInitError from the engine presenter's error callback. Each reporter first lets
 * PatchProxy take the call and returns early if it does. Otherwise it fills a string map with
 * context fields and calls mtBizReport with a fixed event name. The reporters share no state, so
 * they can be called in any order.
 */
package com.alipay.mobile.scan.arplatform.app.bury;

import android.hardware.Camera.CameraInfo;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.scan.arplatform.monitor.ErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class AbnormalBuryPoint implements ErrorCallback{
    /**
     * Patch hook consulted at the top of every method here: when PatchProxy.proxy reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onError(String errType, Object... errKey) {
        if (PatchProxy.proxy(new Object[]{errType, errKey}, this, changeQuickRedirect, false,
                "onError(java.lang.String,java.lang.Object[])", new Class[]{String.class, Object[].class}, void.class).isSupported) {
            return;
        }
        // errKey is read by position with unchecked casts, so callers must pass the count and
        // types each case expects. Too few elements throws ArrayIndexOutOfBoundsException, a wrong
        // type throws ClassCastException, and a null errType throws NullPointerException from the
        // string switch.
        switch (errType) {
            case "open_camera_error":
                openCameraError((String) errKey[0]);
                break;
            case "config_camera_error":
                configCameraParametersError((String) errKey[0]);
                break;
            case "switch_camera_error":
                // errKey[0] must be an Integer, because the (int) cast unboxes it; a null there
                // throws NullPointerException.
                switchCameraError((int) errKey[0], (String) errKey[1]);
                break;
            case "close_camera_error":
                closeCameraError((String) errKey[0]);
                break;
            case "set_preview_callback_error":
                setPreviewCallbackError((String) errKey[0]);
                break;
            case "config_slam_params_error":
                configSlamParametersError((String) errKey[0]);
                break;
            case "par_unpack_error":
                // Expects three strings in the order appId, cloudId, error message, matching
                // parUnpackError's parameters.
                parUnpackError((String) errKey[0], (String) errKey[1], (String) errKey[2]);
                break;
            // Unknown error types are dropped silently. falconInitError, reportEngineRenderError
            // and the anim and screen reporters have no case here, so onError never reaches them.
            default:
                break;
        }
    }

    /**
     * 设置相机错误
     */
    public static void configCameraParametersError(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true,
                "configCameraParametersError(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // A HashMap accepts null values, so a null msg is put into the map as null rather than
        // failing at this step.
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        // For the camera, preview callback and SLAM reporters the third mtBizReport argument is
        // the constant "1" and the message travels in the map under "msg".
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM","CONFIG_CAMERA_ERROR",
                "1", map);
    }

    /**
     * 设置SLAM参数失败
     */
    public static void configSlamParametersError(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true,
                "configSlamParametersError(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM","CONFIG_SLAM_PARAMETERS_ERROR",
                "1", map);
    }

    /**
     * 开启相机错误
     */
    public static void openCameraError(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true,
                "openCameraError(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM","OPEN_CAMERA_ERROR",
                "1", map);
    }

    /**
     * 关闭相机错误
     */
    public static void closeCameraError(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true,
                "closeCameraError(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM","CLOSE_CAMERA_ERROR",
                "1", map);
    }

    /**
     * 设置相机预览callback错误
     */
    public static void setPreviewCallbackError(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true,
                "setPreviewCallbackError(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM","SET_PREVIEW_CALLBACK_ERROR",
                "1", map);
    }

    /**
     * 切换相机错误
     */
    public static void switchCameraError(int camFacing, String msg){
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(camFacing), msg}, null, changeQuickRedirect, true,
                "switchCameraError(int,java.lang.String)", new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Only CAMERA_FACING_FRONT (1) maps to FRONT. Every other value is reported as BACK,
        // including CAMERA_FACING_BACK (0) or an out-of-range -1.
        map.put("camFacing", CameraInfo.CAMERA_FACING_FRONT == camFacing ? "FRONT" : "BACK");
        map.put("msg", msg);
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM","SWITCH_CAMERA_ERROR",
                "1", map);
    }

    /**
     * 解包par文件失败
     */
    public static void parUnpackError(String appId, String cloudId, String errMsg){
        if (PatchProxy.proxy(new Object[]{appId, cloudId, errMsg}, null, changeQuickRedirect, true,
                "parUnpackError(java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cloudId", cloudId);
        // Unlike the camera reporters, the error text goes in the third mtBizReport argument and
        // is left out of the map. For example, parUnpackError("a", "c", "bad zip") reports
        // PAR_UNPACK_ERROR with "bad zip" and the map {appId=a, cloudId=c}.
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM",
                "PAR_UNPACK_ERROR", errMsg, map);
    }

    /**
     * 底层.so初始化失败
     */
    public static void falconInitError(int errCode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode)}, null, changeQuickRedirect, true,
                "falconInitError(int)", new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Codes are matched exactly: 0 reports AR_FU_INIT_FAILED and 2 reports
        // AR_GESTURE_INIT_FAILED. Any other value, such as 1 or -5, falls through to
        // AR_FACE_INIT_FAILED. No context map is sent in any branch.
        if (0 == errCode) {
            LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM",
                    "AR_FU_INIT_FAILED", "1", null);
        } else if (2 == errCode) {
            LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM",
                    "AR_GESTURE_INIT_FAILED", "1", null);
        } else {
            LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM",
                    "AR_FACE_INIT_FAILED", "1", null);
        }
    }

    /**
     * 引擎渲染时失败
     */
    public static void reportEngineRenderError(String appId, String cloudId, String error){
        if (PatchProxy.proxy(new Object[]{appId, cloudId, error}, null, changeQuickRedirect, true,
                "reportEngineRenderError(java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cloudId", cloudId);
        // Here the error text stays in the map under "error" and the third argument is "1", the
        // reverse of parUnpackError.
        map.put("error", error);
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM","ENGINE_RENDER_ERROR",
                "1", map);
    }

    /**
     * 下载AR模型失败的类型
     */
    public static void animDownloadError(String cloudId, String errMsg){
        if (PatchProxy.proxy(new Object[]{cloudId, errMsg}, null, changeQuickRedirect, true,
                "animDownloadError(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("cloudId", cloudId);
        // cloudId is the only map field; errMsg is passed as the third argument instead.
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM",
                "ANIM_DOWNLOAD_ERROR", errMsg, map);
    }

    /**
     * 渲染模型失败的类型
     */
    public static void animRenderError(String appId, String cloudId, String errType, String errMsg){
        if (PatchProxy.proxy(new Object[]{appId, cloudId, errType, errMsg}, null, changeQuickRedirect, true,
                "animRenderError(java.lang.String,java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cloudId", cloudId);
        map.put("errMsg", errMsg);
        // errType is passed as the third argument, while errMsg travels in the map under "errMsg"
        // next to appId and cloudId.
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM","ANIM_RENDER_ERROR",
                errType, map);
    }

    /**
     * 截屏/录屏出错
     */
    public static void screencapError(String errMsg){
        if (PatchProxy.proxy(new Object[]{errMsg}, null, changeQuickRedirect, true,
                "screencapError(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Sends no map at all, so errMsg in the third argument is the only payload.
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM",
                "SCREENCAP_ERROR", errMsg, null);
    }

    /**
     * 截屏出错
     */
    public static void screenshotError(String errMsg){
        if (PatchProxy.proxy(new Object[]{errMsg}, null, changeQuickRedirect, true,
                "screenshotError(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Same shape as screencapError, reported under SCREENSHOT_ERROR instead.
        LoggerFactory.getMonitorLogger().mtBizReport("AR_PLATFORM",
                "SCREENSHOT_ERROR", errMsg, null);
    }
}
