/*
 * Shared constants for the face detection flow: broadcast and intent keys, build switches,
 * detection counts and thresholds, a default server config JSON and its version, key file names, a
 * timeout and version strings. DETECT_IGNORE_SIGN_CHECK and DETECT_SERVICE_TYPE are not final, so
 * other code may change them at run time, unlike the rest.
 */
package com.alipay.mobile.security.faceauth.config;

import com.alipay.mobile.security.faceauth.FaceServiceType;

public class Contacts {
    public static final String TAG = "FaceDetect";

    /**
     * Broadcast action strings; the sender and the receiver of each broadcast must use the same
     * value.
     */
    public static final String BROADCAST_FLAG_AUTOCLOSE             = "android.broad.autoclose";
    public static final String BROADCAST_FLAG_VALIDATE_FAIL         = "android.broad.validate_fail";
    public static final String DETECT_MAIN_ACTIVITY                 = "face.main.activity";
    public static final String DETECT_RECEIVE_ACTION                = "android.alipay.mobile.security.faceauth";
    /**
     * Intent extra keys; both ends of each intent must use these exact strings.
     */
    public static final String DETECT_INTENT_REQ                    = "face_req";
    public static final String DETECT_INTENT_RES                    = "face_res";
    public static final String DETECT_INTENT_INSPECT                = "face_inspect";
    public static final String DETECT_INTENT_INSPECT_CAMERA         = "face_inspect_camera";
    public static final String DETECT_INTENT_INSPECT_PERMISSION     = "face_inspect_permission";
    public static final String DETECT_INTENT_INSPECT_CPU            = "face_inspect_cpu";

    /**
     * These booleans are static final constants, so javac folds them and can drop code guarded by
     * a false one.
     */
    public static final boolean DEBUG                               = false;
    public static final boolean FACE_REGION                         = false;
    public static final boolean FACE_CAPTURE_REGION                 = false;
    public static final boolean DETECT_ENCRYTO_ENABLE               = true;
    public static final boolean DETECT_TOAST_ENABLE                 = true;
    /**
     * Plain integer counts and quality limits; the cache quality minimum is 0, below the regular
     * minimum of 25.
     */
    public static final int     DETECT_STRATEGY_COUNT               = 5;
    public static final int     DETECT_ACTION_COUNT                 = 2;
    public static final int     DETECT_FACE_QUALITY_MIN             = 25;
    public static final int     DETECT_FACE_CACHE_QUALITY_MIN       = 0;
    public static final String  DETECT_FACE_SETTING_NAME            = "facesetting.json";
    public static final int     DETECT_FACE_MINE_MAX                = 5;

    /**
     * Default server config as inline JSON holding brightness 50 and faceQuality 90, paired with
     * version 1.0.
     */
    public static final String  DETECT_FACE_SERVERCONFIG            = "{\"brightness\":50,\"faceQuality\":90}";
    public static final String  DETECT_FACE_SERVERVERSION           = "1.0";

    public static final int     DETECT_FACE_SPEED_SHRESHOLD         = 1 * 1000;

    // RPC上传的配置
    public static final String  DETECT_FACE_RPC_URL                 = "http://gateway.example/mgw.htm";
    public static final boolean REMOTE_URL_DEBUG                    = false;
    public static final String  DETECT_FACE_PUB_KEY_NAME            = "bid-log-key-public.key";
    public static final String  DETECT_FACE_PUB_KEY_NAME_T          = "bid-log-key-public_t.key";

    public static final String  DETECT_FACE_DES_SEED                = "uftwdboQGqE=";

    /**
     * DETECT_TIMEOUT of 30 equals the DetectNetConfig default time.
     */
    public static final int     DETECT_TIMEOUT                      = 30;
    public static final String  DETECT_FACE_MD5_SALT                = "FACE0016-0010-0080-8000-10CA006D2CA5";

    /**
     * This is a mutable static, so a change made anywhere applies to every later reader in the
     * process.
     */
    public static boolean DETECT_IGNORE_SIGN_CHECK                  = false;

    public static final String  DETECT_BEHAVIOR_UNIQUEID            = "face_behavior_uniqueid";

    public static final String  VERSION                             = "3.1";
    public static final String  DRM_VERSION                         = "4.0";
    
    // 设备适配角度值
    public static final int     DEVICE_ANGLE                        = 45;
    
    // 摄像头方向
    public static final boolean CAMERA_FRONT                        = true;
    
    // 摄像头最大宽度
    public static final int CAMERA_MAX_WIDTH                        = 600;

    // 默认校验类型-人脸刷脸。
    public static FaceServiceType DETECT_SERVICE_TYPE             = FaceServiceType.VERIFY;

}
