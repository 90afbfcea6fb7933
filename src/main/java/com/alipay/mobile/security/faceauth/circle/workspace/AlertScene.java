/*
 * Collects the string keys that name each alert scene: timeout, retry limit, face failure,
 * algorithm loading, CPU, camera and system version errors, camera permission, interrupts, back
 * presses, device model, and network or server failures. The class holds only public static final
 * String constants and no instance state or methods. Callers pass or compare these exact values,
 * so changing one changes the key every user sees.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

/**
 * alert场景
 * 
 */
public class AlertScene{
    /** TIMEOUT 超时 */
    public static final String ALERT_SCENE_TIMEOUT        = "timeout";
    /** 重试次数达到上限 */
    public static final String ALERT_SCENE_RETRY_LIMIT    = "retryLimit";
    /** 人脸识别失败 */
    public static final String ALERT_SCENE_FACE_FAIL      = "faceFail";
    public static final String ALERT_SCENE_FACE_MINE      = "facemine";
    /** 载入算法错误 */
    public static final String ALERT_SCENE_ERROR_LOAD_ALG_ERR   = "loadAlgorithmErr";
    /** CPU不支持 */
    public static final String ALERT_SCENE_ERROR_CAMERA_CPU = "errorCameraCPU";
    /** 系统版本过低 */
    public static final String ALERT_SCENE_ERROR_SYSTEM_VERSION = "errorSystemVersion";
    public static final String ALERT_SCENE_ERROR_CAMERA_RATIO = "errorCameraRatio";
    /** 打开照相机无权限 */
    public static final String ALERT_SCENE_CAMERA_PERMISSION = "cameraPermission";
    /** 中断 */
    public static final String ALERT_SCENE_SYS_INTERRUPT         = "systemInterrupt";
    /** 返回 */
    public static final String ALERT_SCENE_CLICK_X_BACK     = "clickXback";
    /** 设备型号算法不支持 */
    public static final String ALERT_SCENE_ERROR_DEVICE_MODEL = "errorDeviceModel";
    /** 网络异常 */
    public static final String ALERT_SCENE_NETWORK_FAIL = "networkFail";
    /** 没有前置摄像头 */
    public static final String ALERT_SCENE_ERROR_CAMERA_FRONT = "errorCameraFront";
    /** 服务异常 */
    public static final String ALERT_SCENE_SERVER_FAIL = "serverFail";
}
