/*
 * Turns the key/value entries of a ParBundle into typed settings for gestures, tracking, click and
 * end actions, recording, animation, video scale, face tracking and the camera switch.
 * fromParBundle starts from a ParConfig whose field initialisers hold the defaults. It walks the
 * bundle's bundleConfig list and, for each entry, overwrites only the field whose KEY_ constant
 * equals the entry's key. Unknown keys are ignored, and a repeated key is won by its last entry.
 * After the loop, one cross-field rule turns face tracking off in some track modes.
 */
package com.alipay.mobile.ar.par;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.squareup.wire.Wire;

public class ParConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_ROTATABLE = "gesture.rotatable";
    public static final String KEY_DRAGGABLE = "gesture.draggable";
    public static final String KEY_SCALABLE = "gesture.scalable";
    public static final String KEY_TRACK_MODE = "track.mode";
    public static final String KEY_TRACK_ATTITUDE = "track.attitude";
    /**
     * String values for trackMode. Its default "2" equals TRACK_MODE_HYBRID.
     */
    public static final String TRACK_MODE_NONE = "0";
    public static final String TRACK_MODE_GYROSCOPE = "1";
    public static final String TRACK_MODE_HYBRID = "2";
    public static final String TRACK_MODE_IMAGE = "3";
    public static final String TRACK_MODE_SLAM = "4";
    public static final String TRACK_ATTITUDE_PORTAIT = "0";
    public static final String TRACK_ATTITUDE_CENTER = "1";
    public static final String TRACK_ATTITUDE_COHERENT = "2";
    public static final String TRACK_ATTITUDE_SMART = "3";
    public static final String TRACK_ATTITUDE_GRAVITY = "4";
    public static final String KEY_ACTION_CLICK = "action.click";
    public static final String KEY_ACTION_END = "action.end";
    public static final String KEY_UI_RECORDING = "ui.recording";
    public static final String KEY_UI_RECORDING_DEF_TYPE = "ui.recording.defaultType";
    /**
     * The SHARE_MODE_ and RECORD_MODE_ constants use the same two strings, "PIC" and "VIDEO".
     * uiRecordMode defaults to "PIC".
     */
    public static final String SHARE_MODE_PIC = "PIC";
    public static final String SHARE_MODE_VIDEO = "VIDEO";
    public static final String KEY_ANIMATION_AUTOSTART = "animation.autostart";
    public static final String KEY_ANIMATION_REPEATCOUNT = "animation.repeatcount";
    public static final String KEY_VIDEO_SCALE = "video.scale";
    public static final String KEY_VIDEO_BACKGROUND_SCALE = "video.background-scale";
    public static final String KEY_LIFE_SHOW_FOLLOW = "life.show-follow";
    public static final String KEY_AUDIO_RECORD_MODE = "audio.record-mode";
    public static final String KEY_FACE_TRACK = "track.face";
    public static final String KEY_FACE_TRACK_MAX = "track.face.max";
    public static final String KEY_FACE_BEAUTY = "track.face.beauty";
    public static final String KEY_CAMERA_SWITCH = "camera.switch";
    public static final String RECORD_MODE_RECORDING = "VIDEO";
    public static final String RECORD_MODE_SCREENSHOT = "PIC";
    /**
     * These initial values are what fromParBundle returns for any key the bundle does not set, and
     * for a null bundle.
     */
    public boolean rotatable = true;
    public boolean draggable = true;
    public boolean scalable = true;
    public String trackMode = "2";
    public String trackAttitude = "0";
    public boolean uiRecording = true;
    public String uiRecordMode = "PIC";
    public boolean animationAutoStart = true;
    public int animationRepeatCount = 1;
    public double videoScale = 1;
    public double videoBgScale = 1;
    public boolean showLifeFollow = false;
    public boolean audioRecording = true;

    public boolean faceTrack = false;
    public int faceTrackMax = 3;
    public boolean faceBeauty = false;
    public boolean showCamSwitch = false;

    public String actionClickUrl;
    public String actionEndUrl;

    /**
     * A parsed track.face.max value is clamped into this range, 1 to 3.
     */
    public static final int FACE_TRACK_MIN = 1;
    public static final int FACE_TRACK_MAX = 3;

    /**
     * A null parBundle yields a fresh ParConfig holding only the defaults.
     */
    public static ParConfig fromParBundle(ParBundle parBundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parBundle}, null, changeQuickRedirect, true, "fromParBundle(com.alipay.mobile.ar.par.ParBundle)", new Class[]{ParBundle.class}, ParConfig.class);
        if (proxyResult.isSupported) {
            return (ParConfig) proxyResult.result;
        }
        ParConfig config = new ParConfig();
        if (parBundle == null) {
            return config;
        }

        // Wire.get substitutes the empty DEFAULT_BUNDLECONFIG when bundleConfig is null, so the
        // loop then runs zero times. Null entries are skipped.
        for (ParBundleConfig bundleConfig : Wire.get(parBundle.bundleConfig, ParBundle.DEFAULT_BUNDLECONFIG)) {
            if (bundleConfig == null) {
                continue;
            }

            // TextUtils.equals accepts a null configKey. Boolean keys are true only for the exact
            // string "1": "0", "true" or a null value all give false.
            if (TextUtils.equals(KEY_ROTATABLE, bundleConfig.configKey)) {
                config.rotatable = "1".equals(bundleConfig.configValue);
            } else if (TextUtils.equals(KEY_DRAGGABLE, bundleConfig.configKey)) {
                config.draggable = "1".equals(bundleConfig.configValue);
            } else if (TextUtils.equals(KEY_SCALABLE, bundleConfig.configKey)) {
                config.scalable = "1".equals(bundleConfig.configValue);
            } else if (TextUtils.equals(KEY_TRACK_MODE, bundleConfig.configKey)) {
                // trackMode, trackAttitude, the action URLs and uiRecordMode take the value as
                // given, which may be null or any string.
                config.trackMode = bundleConfig.configValue;
            } else if (TextUtils.equals(KEY_TRACK_ATTITUDE, bundleConfig.configKey)) {
                config.trackAttitude = bundleConfig.configValue;
            } else if (TextUtils.equals(KEY_ACTION_CLICK, bundleConfig.configKey)) {
                config.actionClickUrl = bundleConfig.configValue;
            } else if (TextUtils.equals(KEY_ACTION_END, bundleConfig.configKey)) {
                config.actionEndUrl = bundleConfig.configValue;
            } else if (TextUtils.equals(KEY_UI_RECORDING, bundleConfig.configKey)) {
                config.uiRecording = "1".equals(bundleConfig.configValue);
            } else if (TextUtils.equals(KEY_UI_RECORDING_DEF_TYPE, bundleConfig.configKey)) {
                config.uiRecordMode = bundleConfig.configValue;
            } else if (TextUtils.equals(KEY_ANIMATION_AUTOSTART, bundleConfig.configKey)) {
                config.animationAutoStart = "1".equals(bundleConfig.configValue);
            } else if (TextUtils.equals(KEY_ANIMATION_REPEATCOUNT, bundleConfig.configKey)) {
                try {
                    // A value that Integer.parseInt rejects, null included, leaves the previous
                    // count: 1, unless an earlier entry changed it.
                    config.animationRepeatCount = Integer.parseInt(bundleConfig.configValue);
                } catch (Exception e) {
                    // ignore
                }
            } else if (TextUtils.equals(KEY_VIDEO_SCALE, bundleConfig.configKey)) {
                try {
                    // Both scales keep their previous value when Double.parseDouble throws, as it
                    // does for null or non-numeric text.
                    config.videoScale = Double.parseDouble(bundleConfig.configValue);
                } catch (Exception ignored) {
                }
            } else if (TextUtils.equals(KEY_VIDEO_BACKGROUND_SCALE, bundleConfig.configKey)) {
                try {
                    config.videoBgScale = Double.parseDouble(bundleConfig.configValue);
                } catch (Exception ignored) {
                }
            } else if (TextUtils.equals(KEY_LIFE_SHOW_FOLLOW, bundleConfig.configKey)) {
                config.showLifeFollow = "1".equals(bundleConfig.configValue);
            } else if (TextUtils.equals(KEY_AUDIO_RECORD_MODE, bundleConfig.configKey)) {
                // audioRecording is driven by the audio.record-mode key and is true only for "1".
                config.audioRecording = "1".equals(bundleConfig.configValue);

            } else if (TextUtils.equals(KEY_FACE_TRACK, bundleConfig.configKey)) {
                config.faceTrack = "1".equals(bundleConfig.configValue);
            } else if (TextUtils.equals(KEY_FACE_TRACK_MAX, bundleConfig.configKey)) {
                try {
                    // Clamping examples: "0" or "-2" becomes FACE_TRACK_MIN 1, "5" becomes
                    // FACE_TRACK_MAX 3, and "2" stays 2.
                    config.faceTrackMax = Integer.parseInt(bundleConfig.configValue);

                     if (config.faceTrackMax <= 0) {
                        config.faceTrackMax = FACE_TRACK_MIN;
                    } else if (config.faceTrackMax > FACE_TRACK_MAX) {
                        config.faceTrackMax = FACE_TRACK_MAX;
                    }

                } catch (Exception ignored) {
                    // Unlike the other numeric keys, an unparsable value here resets to 3 instead
                    // of keeping the prior value.
                    config.faceTrackMax = FACE_TRACK_MAX;
                }
            } else if (TextUtils.equals(KEY_FACE_BEAUTY, bundleConfig.configKey)) {
                config.faceBeauty = "1".equals(bundleConfig.configValue);
            } else if (TextUtils.equals(KEY_CAMERA_SWITCH, bundleConfig.configKey)) {
                config.showCamSwitch = "1".equals(bundleConfig.configValue);
            }
        }

        // patch up
        if (config.faceTrack && (TRACK_MODE_IMAGE.equals(config.trackMode) || TRACK_MODE_HYBRID.equals(config.trackMode))) {
            // 图像追踪与混合追踪模式下关闭人脸追踪
            config.faceTrack = false;
        }

        // By now faceTrack has been forced off for track modes "3" and "2". Because trackMode
        // defaults to "2", track.face "1" keeps face tracking on only when track.mode names
        // another mode, such as "4".
        return config;
    }
}
