/*
 * Holds the display, gesture, tracking, recording and face options for one AR bundle, with the
 * config keys it understands and the string values some options take. A new instance starts from
 * the defaults set in the constructor. fromParBundle then walks the bundle's key/value entries and
 * overwrites only the fields whose key it recognises. After that walk it applies one cross-field
 * rule: face tracking is forced off in image and hybrid tracking modes. Results are plain public
 * mutable fields that callers read directly.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.squareup.wire.Wire;

import pb.ParBundle;
import pb.ParBundleConfig;

/**
 * PAR 配置
 */
public class ParConfig {

    //========================================================================
    // 配置信息
    //========================================================================
    public static final String KEY_ROTATABLE = "gesture.rotatable";
    public static final String KEY_DRAGGABLE = "gesture.draggable";
    public static final String KEY_SCALABLE = "gesture.scalable";
    public static final String KEY_TRACK_MODE = "track.mode";
    public static final String KEY_TRACK_ATTITUDE = "track.attitude";
    public static final String KEY_ACTION_CLICK = "action.click";
    public static final String KEY_ACTION_END = "action.end";
    public static final String KEY_UI_RECORDING = "ui.recording";
    public static final String KEY_UI_RECORDING_DEF_TYPE = "ui.recording.defaultType";
    public static final String KEY_ANIMATION_AUTOSTART = "animation.autostart";
    public static final String KEY_ANIMATION_REPEATCOUNT = "animation.repeatcount";
    public static final String KEY_VIDEO_SCALE = "video.scale";
    public static final String KEY_VIDEO_BACKGROUND_SCALE = "video.background-scale";
    public static final String KEY_LIFE_SHOW_FOLLOW = "life.show-follow";
    /**
     * Read as the boolean audioRecording, not as a mode string: only the exact value "1" turns it
     * on, and any other value turns it off.
     */
    public static final String KEY_AUDIO_RECORD_MODE = "audio.record-mode";
    /** 是否需要人脸跟踪 */
    public static final String KEY_FACE_TRACK = "track.face";
    /** 人脸跟踪的最大数量 */
    public static final String KEY_FACE_TRACK_MAX = "track.face.max";
    /** 是否需要美颜 */
    public static final String KEY_FACE_BEAUTY = "track.face.beauty";
    /** 是否需要添加摄像头切换按钮 */
    public static final String KEY_CAMERA_SWITCH = "camera.switch";
    /** 是否需要跟随移动 */
    public static final String KEY_TRACK_SLAM_RANGE = "track.slam.range";
    /**
     * Parsed into faceSmile with the same rule as the other flags, where only "1" means true.
     */
    public static final String KEY_FACE_SMILE = "track.face.smile";
    
    //========================================================================
    // 配置值（部分）
    //========================================================================
    public static final String RECORD_MODE_RECORDING = "VIDEO";
    /**
     * The constructor's default for uiRecordMode. fromParBundle copies the bundle value verbatim,
     * so strings other than these two can also end up in that field.
     */
    public static final String RECORD_MODE_SCREENSHOT = "PIC";

    /**
     * Attitudes are compared as text, not parsed as numbers, and fromParBundle stores the bundle
     * value without checking it against this list.
     */
    public static final String TRACK_ATTITUDE_PORTAIT = "0"; // 屏幕竖直模式（默认）
    public static final String TRACK_ATTITUDE_CENTER = "1"; // 屏幕中间
    public static final String TRACK_ATTITUDE_COHERENT = "2"; // 连续旋转
    public static final String TRACK_ATTITUDE_SMART = "3"; // 智能旋转
    public static final String TRACK_ATTITUDE_GRAVITY = "4"; // 跟随重力

    /**
     * Modes are strings as well. IMAGE and HYBRID disable faceTrack at the end of fromParBundle,
     * and HYBRID is the default, so a bundle that wants face tracking must also set a different
     * track.mode.
     */
    public static final String TRACK_MODE_NONE = "0"; // 无跟踪
    public static final String TRACK_MODE_GYROSCOPE = "1"; // 陀螺仪
    public static final String TRACK_MODE_HYBRID = "2"; // 混合 （默认）
    public static final String TRACK_MODE_IMAGE = "3"; // 图像识别
    public static final String TRACK_MODE_SLAM = "4"; // SLAM

    //========================================================================
    // 共享模式
    public static final String SHARE_MODE_PIC = "PIC";
    /**
     * Uses the same strings as the RECORD_MODE_* values.
     */
    public static final String SHARE_MODE_VIDEO = "VIDEO";

    //========================================================================
    // 默认值
    //========================================================================
    /** 人脸跟踪的数量范围 */
    public static final int FACE_TRACK_MIN = 1, FACE_TRACK_MAX = 3;

    //========================================================================
    // 配置结果字段
    //========================================================================
    public String actionClickUrl;
    /**
     * Both URL fields stay null unless the bundle carries the matching action key.
     */
    public String actionEndUrl;
    public String trackAttitude;
    public String trackMode;
    public String uiRecordMode;
    /**
     * Both scale fields default to 1.0, and they keep that value when the bundle text is not a
     * valid double.
     */
    public double videoScale;
    public double videoBgScale;
    public boolean draggable;
    /**
     * Defaults to 1. Any integer the bundle gives is kept, including zero or a negative value.
     */
    public int animationRepeatCount;
    public boolean audioRecording;
    public boolean rotatable;
    public boolean scalable;
    public boolean animationAutoStart;
    public boolean uiRecording;
    public boolean showLifeFollow;
    /** 人脸跟踪 */
    public boolean faceTrack;
    /** 人脸美颜 */
    public boolean faceBeauty;
    /** 人脸笑容 */
    public boolean faceSmile;
    /** 人脸跟踪个数 */
    public int faceTrackMax;
    /** 是否显示摄像头切换按钮 */
    public boolean showCamSwitch;
    /** 是否需要跟随移动 */
    public boolean trackSlamRange;

    /**
     * Static, so one hook is shared by every instance. PatchProxy.proxy is handed this hook and
     * may answer a call in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These defaults are the result for any key the bundle omits, and for a null bundle. The
     * booleans explicitly set to false here would be false anyway, but setting them keeps every
     * default visible in one place.
     */
    public ParConfig() {
        rotatable = true;
        draggable = true;
        scalable = true;
        trackMode = TRACK_MODE_HYBRID;
        trackAttitude = TRACK_ATTITUDE_PORTAIT;
        uiRecording = true;
        uiRecordMode = RECORD_MODE_SCREENSHOT;
        animationAutoStart = true;
        animationRepeatCount = 1;
        videoScale = 1.0;
        videoBgScale = 1.0;
        showLifeFollow = false;
        audioRecording = true;
        faceTrack = false; // 默认不需要支持人脸跟踪
        faceSmile = false;
        // Starts at the upper bound of the allowed range, which is 3.
        faceTrackMax = FACE_TRACK_MAX;
        faceBeauty = false; // 默认不开启美颜
        showCamSwitch = false; // 默认不显示摄像头切换按钮
        trackSlamRange = false;
    }

    /**
     * 从 ParBundle 中解析成 ParConfig
     *
     * @param bundle 资源包
     * @return 配置
     */
    public static ParConfig fromParBundle(ParBundle bundle) {
        // When PatchProxy reports the call as supported, its result is returned as-is and none of
        // the parsing or face-track rules below run.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle},
                null,
                changeQuickRedirect,
                true,
                "fromParBundle(pb.ParBundle)",
                new Class[]{ParBundle.class},
                ParConfig.class);
        if (proxyResult.isSupported) {
            return (ParConfig) proxyResult.result; // return by detour
        }
        ParConfig config = new ParConfig();
        // A null bundle yields a pure default config. The face-track rule below still runs, but it
        // changes nothing because faceTrack is false by default.
        if (bundle != null) {
            // Wire.get substitutes ParBundle.DEFAULT_BUNDLECONFIG when bundleConfig is null, so
            // the loop needs no null check on the list.
            for (ParBundleConfig item : Wire.get(bundle.bundleConfig, ParBundle.DEFAULT_BUNDLECONFIG)) {
                if (item == null) {
                    continue;
                }
                // Each entry matches at most one branch of this chain, and entries with unknown
                // keys fall through untouched. TextUtils.equals tolerates a null configKey. If a
                // key appears twice, the later entry wins because it simply overwrites the field.
                if (TextUtils.equals(KEY_ROTATABLE, item.configKey)) {
                    // Only the exact string "1" gives true. Values such as "true", "01" or null
                    // give false, and that false replaces the default of true.
                    config.rotatable = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_DRAGGABLE, item.configKey)) {
                    config.draggable = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_SCALABLE, item.configKey)) {
                    config.scalable = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_TRACK_MODE, item.configKey)) {
                    // Stored verbatim, with no check against the TRACK_MODE_* values.
                    config.trackMode = item.configValue;
                } else if (TextUtils.equals(KEY_TRACK_ATTITUDE, item.configKey)) {
                    config.trackAttitude = item.configValue;
                } else if (TextUtils.equals(KEY_ACTION_CLICK, item.configKey)) {
                    config.actionClickUrl = item.configValue;
                } else if (TextUtils.equals(KEY_ACTION_END, item.configKey)) {
                    config.actionEndUrl = item.configValue;
                } else if (TextUtils.equals(KEY_UI_RECORDING, item.configKey)) {
                    config.uiRecording = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_UI_RECORDING_DEF_TYPE, item.configKey)) {
                    config.uiRecordMode = item.configValue;
                } else if (TextUtils.equals(KEY_ANIMATION_AUTOSTART, item.configKey)) {
                    config.animationAutoStart = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_ANIMATION_REPEATCOUNT, item.configKey)) {
                    // A value of null, "abc" or "1.5" throws here; the exception is swallowed and
                    // the repeat count keeps its default of 1.
                    try {
                        config.animationRepeatCount = Integer.parseInt(item.configValue);
                    } catch (Exception e) {
                        // 解析失败时保留默认值
                    }
                } else if (TextUtils.equals(KEY_VIDEO_SCALE, item.configKey)) {
                    try {
                        // For example "0.5" gives 0.5. A non-numeric or null value throws, and the
                        // previous value of videoScale is kept.
                        config.videoScale = Double.parseDouble(item.configValue);
                    } catch (Exception e) {
                        // 解析失败时保留默认值
                    }
                } else if (TextUtils.equals(KEY_VIDEO_BACKGROUND_SCALE, item.configKey)) {
                    try {
                        config.videoBgScale = Double.parseDouble(item.configValue);
                    } catch (Exception e) {
                        // 解析失败时保留默认值
                    }
                } else if (TextUtils.equals(KEY_LIFE_SHOW_FOLLOW, item.configKey)) {
                    config.showLifeFollow = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_AUDIO_RECORD_MODE, item.configKey)) {
                    config.audioRecording = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_FACE_TRACK, item.configKey)) {
                    // 是否采用 faceTrack 配置
                    config.faceTrack = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_FACE_TRACK_MAX, item.configKey)) {
                    // The parsed value is clamped into FACE_TRACK_MIN..FACE_TRACK_MAX using
                    // literal bounds. For example "0" or "-2" becomes 1, "5" becomes 3 and "2"
                    // stays 2. An unparsable value becomes 3.
                    try {
                        config.faceTrackMax = Integer.parseInt(item.configValue);
                        if (config.faceTrackMax <= 0) {
                            config.faceTrackMax = 1;
                        } else if (config.faceTrackMax > 3) {
                            config.faceTrackMax = 3;
                        }
                    } catch (Exception e) {
                        config.faceTrackMax = 3;
                    }
                } else if (TextUtils.equals(KEY_FACE_BEAUTY, item.configKey)) {
                    config.faceBeauty = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_CAMERA_SWITCH, item.configKey)) {
                    config.showCamSwitch = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_TRACK_SLAM_RANGE, item.configKey)) {
                    config.trackSlamRange = "1".equals(item.configValue);
                } else if (TextUtils.equals(KEY_FACE_SMILE, item.configKey)) {
                    config.faceSmile = "1".equals(item.configValue);
                }
            }
        }

        // 图像识别或混合跟踪模式下关闭人脸跟踪
        if (config.faceTrack && (TRACK_MODE_IMAGE.equals(config.trackMode) || TRACK_MODE_HYBRID.equals(config.trackMode))) {
            config.faceTrack = false;
        }

        return config;
    }
}
