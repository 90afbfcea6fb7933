/*
 * Reports AR platform failures to the monitor logger as business events. Each static method puts
 * its arguments into a new HashMap under fixed key names, or passes null when it has nothing to
 * send, as uploadImgError and falconInitError do. It then calls mtBizReport with the same "SCAN"
 * and "AR_PLATFORM" arguments and an event name for that failure. The methods keep no state
 * between calls and can be called in any order.
 */
package com.alipay.mobile.scan.arplatform.bury;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class AbnormalBuryPoint {
    public AbnormalBuryPoint() {
        // Boolean.FALSE unboxes to false, so this block never runs; the constructor only keeps a
        // reference to ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * A direction of 1 is reported as "FRONT" and any other value, such as 0 or 2, as "BACK". The
     * result goes under the key "errCode", not a key named after the parameter.
     */
    public static void switchCameraError(int direction, String errMsg) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("errCode", 1 == direction ? "FRONT" : "BACK");
        // HashMap accepts null values, so a null errMsg is sent as a null "msg" entry.
        args.put("msg", errMsg);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_CAMERA_SWITCH_ERROR", args);
    }

    /**
     * Sends no fields: the argument map is null rather than an empty map.
     */
    public static void uploadImgError() {
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_UPLOAD_IMAGE_ERROR", null);
    }

    public static void screenshotError(String errCode) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("errCode", errCode);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_SCREENSHOT_ERROR", args);

    }

    /**
     * Same shape as screenshotError; only the event name AR_SCREENCAP_ERROR tells the two reports
     * apart.
     */
    public static void screencapError(String errCode) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("errCode", errCode);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_SCREENCAP_ERROR", args);

    }

    public static void consultModelError(String errCode) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("errCode", errCode);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_CONSULT_MODEL_ERROR", args);

    }

    /**
     * Only 0 and 2 are matched explicitly; any other type, including 1 or a negative value, is
     * reported as AR_FACE_INIT_FAILED. None of the three branches sends fields.
     */
    public static void falconInitError(int type) {
        if (type == 0) {
            LoggerFactory.getMonitorLogger()
                    .mtBizReport("SCAN", "AR_PLATFORM", "AR_FU_INIT_FAILED", null);
        } else if (2 == type) {
            LoggerFactory.getMonitorLogger()
                    .mtBizReport("SCAN", "AR_PLATFORM", "AR_GESTURE_INIT_FAILED", null);
        } else {
            LoggerFactory.getMonitorLogger()
                    .mtBizReport("SCAN", "AR_PLATFORM", "AR_FACE_INIT_FAILED", null);
        }
    }

    /**
     * The message goes under "errMsg", while the camera methods further down use "msg".
     */
    public static void animRenderError(String cloudId, String errCode, String msg) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("cloudId", cloudId);
        args.put("errCode", errCode);
        args.put("errMsg", msg);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_ANIM_RENDER_ERROR", args);
    }

    public static void animDownloadError(String cloudId, String errCode, String msg) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("cloudId", cloudId);
        args.put("errCode", errCode);
        args.put("errMsg", msg);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_ANIM_DOWNLOAD_ERROR", args);
    }
    
    /**
     * Sends cloudId and errMsg only; unlike the two anim methods above, it has no "errCode" field.
     */
    public static void parUnpackError(String cloudId, String msg) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("cloudId", cloudId);
        args.put("errMsg", msg);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_PAR_UNPACK_ERROR", args);
    }

    /**
     * The three face-animation reports store cloudId under the key "anim", not "cloudId" as
     * animRenderError and animDownloadError do.
     */
    public static void reportFaceAnimDownloadError(String cloudId) {
        Map<String, String> bizInfos = new HashMap<String, String>();
        bizInfos.put("anim", cloudId);
        LoggerFactory.getMonitorLogger().mtBizReport("SCAN", "AR_PLATFORM",
                "AR_FACE_ANIM_DOWNLOAD_ERROR", bizInfos);

    }

    public static void reportFaceAnimLoadError(String cloudId) {

        Map<String, String> bizInfos = new HashMap<String, String>();
        bizInfos.put("anim", cloudId);
        LoggerFactory.getMonitorLogger().mtBizReport("SCAN", "AR_PLATFORM",
                "AR_FACE_ANIM_LOAD_ERROR", bizInfos);

    }

    public static void reportFaceAnimShaderError(String cloudId) {

        Map<String, String> bizInfos = new HashMap<String, String>();
        bizInfos.put("anim", cloudId);
        LoggerFactory.getMonitorLogger().mtBizReport("SCAN", "AR_PLATFORM",
                "AR_FACE_ANIM_SHADER_ERROR", bizInfos);

    }

    /**
     * taskName is stored under "appId" and errorMsg under "error", so receivers see those key
     * names rather than the parameter names.
     */
    public static void reportEngineRenderError(String taskName, String errorMsg) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("appId", taskName);
        args.put("error", errorMsg);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_ENGINE_RENDER_ERROR", args);
    }
    
    /**
     * This and every method after it sends a single "msg" field; only the event name differs.
     */
    public static void configSlamParametersError(String msg) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("msg", msg);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_CONFIG_SLAM_PARAMETERS_ERROR", args);
    }
    
    public static void openCameraError(String msg) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("msg", msg);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_OPEN_CAMERA_ERROR", args);
    }
    
    /**
     * The event name is AR_CONFIG_CAMERA_ERROR, which drops "PARAMETERS" from the method name.
     */
    public static void configCameraParametersError(String msg) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("msg", msg);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_CONFIG_CAMERA_ERROR", args);
    }  
    
    public static void setPreviewCallbackError(String msg) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("msg", msg);
        LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_SET_PREVIEW_CALLBACK_ERROR", args);
    } 
    
    public static void closeCameraError(String msg) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("msg", msg);
                LoggerFactory.getMonitorLogger()
                .mtBizReport("SCAN", "AR_PLATFORM", "AR_CLOSE_CAMERA_ERROR", args);
    }
}
