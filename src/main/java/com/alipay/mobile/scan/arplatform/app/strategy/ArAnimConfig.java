/*
 * Holds the per-animation settings read from a ParBundle's key/value properties. fromParBundle
 * starts from the field defaults and walks every property, overwriting the field whose key
 * matches. A flag is true only for the exact string "1". A numeric value that fails to parse keeps
 * the earlier value, except the face-track max, which then becomes 3. After the loop, face
 * tracking is switched off when the track mode is image or hybrid. A null bundle yields all
 * defaults.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.squareup.wire.Wire;

import java.util.List;

import pb.ParBundle;
import pb.ParProperty;

public class ArAnimConfig {
	public static final String KEY_LIFE_SHOW_FOLLOW = "life.show-follow";
	public static final String KEY_ROTATABLE = "gesture.rotatable";
	public static final String KEY_DRAGGABLE = "gesture.draggable";
	public static final String KEY_SCALABLE = "gesture.scalable";
	public static final String KEY_TRACK_MODE = "track.mode";
	public static final String KEY_TRACK_ATTITUDE = "track.attitude";
	public static final String KEY_ACTION_END  = "action.end";
	public static final String KEY_ACTION_CLICK = "action.click";
	public static final String KEY_UI_RECORDING = "ui.recording";
	public static final String KEY_UI_RECORDING_DEF_TYPE = "ui.recording.defaultType";
	public static final String KEY_ANIMATION_AUTOSTART = "animation.autostart";
	public static final String KEY_ANIMATION_REPEATCOUNT = "animation.repeatcount";
	public static final String KEY_VIDEO_SCALE = "video.scale";
	public static final String KEY_AUDIO_RECORD_MODE = "audio.record-mode";
	public static final String KEY_FACE_TRACK = "track.face";
	public static final String KEY_FACE_TRACK_MAX = "track.face.max";
    public static final String KEY_FACE_BEAUTY = "track.face.beauty";
    public static final String KEY_VIDEO_BACKGROUND_SCALE = "video.background-scale";
    public static final String KEY_CAMERA_SWITCH = "camera.switch";

	/**
	 * These mode and attitude codes are strings compared with the raw property value. Other
	 * strings are stored unchanged, because fromParBundle does not validate them.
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
	
	public static final String RECORD_MODE_SCREENSHOT = "PIC";
	public static final String RECORD_MODE_RECORDING = "VIDEO";
	
	public static final String SHARE_MODE_PIC = "PIC";
	public static final String SHARE_MODE_VIDEO = "VIDEO";

	/**
	 * Bounds used to clamp faceTrackMax in fromParBundle.
	 */
	public static final int FACE_TRACK_MAX = 3;
	public static final int FACE_TRACK_MIN = 1;

	public boolean rotatable = true;
	public boolean draggable = true;
	public boolean scalable = true;
	/**
	 * The default is hybrid, so faceTrack stays false unless the bundle also sets track.mode to
	 * something other than "2" or "3".
	 */
	public String trackMode = TRACK_MODE_HYBRID;
	public String trackAttitude = TRACK_ATTITUDE_PORTAIT;
	public boolean uiRecording = true;
	/**
	 * Copied unchecked from ui.recording.defaultType and may end up null or hold any string.
	 */
	public String uiRecordMode =  RECORD_MODE_SCREENSHOT;
	public boolean animationAutoStart = true;
	public int animationRepeatCount = 1;
	public double videoScale = 1.0;
	public double videoBgScale = 1.0;
	public boolean showLifeFollow = false;
	public boolean audioRecording = true;
	public String actionEndUrl;
	public String actionClickUrl;
	public boolean faceTrack = false;
	public int faceTrackMax = FACE_TRACK_MAX;
    public boolean faceBeauty = false;
    public boolean showCamSwitch = false;

	public ArAnimConfig() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	public static ArAnimConfig fromParBundle(ParBundle bundle) {
		ArAnimConfig config = new ArAnimConfig();
		
		if (bundle != null) {
			// Wire.get substitutes the default list when properties is null, so the loop needs no
			// null check on the list itself.
			List<ParProperty> props = Wire.get(bundle.properties, ParBundle.DEFAULT_PROPERTIES);
			for (ParProperty prop : props) {
				if (prop == null) {
					continue;
				}
				// TextUtils.equals tolerates null keys. A key matching none of the branches is
				// ignored, and when a key repeats the last occurrence wins.
				if(TextUtils.equals(KEY_ROTATABLE, prop.key)) {
					// Only "1" enables a flag, so "true" or a null value disables it. An absent
					// key keeps the default of true.
					config.rotatable = "1".equals(prop.value);
				} else if(TextUtils.equals(KEY_DRAGGABLE, prop.key)) {
					config.draggable = "1".equals(prop.value);
				} else if(TextUtils.equals(KEY_SCALABLE, prop.key)) {
					config.scalable = "1".equals(prop.value);
				} else if(TextUtils.equals(KEY_TRACK_MODE, prop.key)) {
					config.trackMode = prop.value;
				} else if(TextUtils.equals(KEY_TRACK_ATTITUDE, prop.key)) {
					config.trackAttitude = prop.value;
				} else if(TextUtils.equals( KEY_ACTION_CLICK, prop.key)) {
					config.actionClickUrl = prop.value;
				} else if(TextUtils.equals( KEY_ACTION_END, prop.key)) {
					config.actionEndUrl = prop.value;
				} else if(TextUtils.equals(KEY_UI_RECORDING, prop.key)) {
					config.uiRecording = "1".equals(prop.value);
				} else if(TextUtils.equals(KEY_UI_RECORDING_DEF_TYPE, prop.key)) {
					config.uiRecordMode = prop.value;
				} else if(TextUtils.equals(KEY_ANIMATION_AUTOSTART, prop.key)) {
					config.animationAutoStart = "1".equals(prop.value);
				} else if(TextUtils.equals(KEY_ANIMATION_REPEATCOUNT, prop.key)) {
					try {
						// On a parse failure the current value stays, which is 1 unless an earlier
						// duplicate key changed it.
						config.animationRepeatCount = Integer.parseInt(prop.value);
					} catch (Exception e) {
						// ignore
					}
				} else if(TextUtils.equals(KEY_VIDEO_SCALE, prop.key)) {
					try {
						config.videoScale = Double.parseDouble(prop.value);
					} catch (Exception e) {
						// ignore
					}
				} else if(TextUtils.equals(KEY_VIDEO_BACKGROUND_SCALE, prop.key)) {
					try {
						config.videoBgScale = Double.parseDouble(prop.value);
					} catch (Exception e) {
						// ignore
					}
				} else if(TextUtils.equals(KEY_LIFE_SHOW_FOLLOW, prop.key)) {
					config.showLifeFollow = "1".equals(prop.value);
				} else if(TextUtils.equals(KEY_AUDIO_RECORD_MODE, prop.key)) {
					config.audioRecording = "1".equals(prop.value);
				}else if(TextUtils.equals(KEY_FACE_TRACK, prop.key)) {
					config.faceTrack = "1".equals(prop.value);
				}else if(TextUtils.equals(KEY_FACE_TRACK_MAX, prop.key)) {
					try {
						// Clamped into FACE_TRACK_MIN..FACE_TRACK_MAX. For example, "0" or "-2"
						// gives 1, "5" gives 3 and "2" stays 2.
						config.faceTrackMax = Integer.parseInt(prop.value);
						if (config.faceTrackMax <= 0) {
							config.faceTrackMax = FACE_TRACK_MIN;
						} else if (config.faceTrackMax > FACE_TRACK_MAX) {
							config.faceTrackMax = FACE_TRACK_MAX;
						}
					} catch (Exception e) {
						// Unlike the other numeric keys, an unparseable value here resets to the
						// maximum of 3 rather than keeping the previous value.
						config.faceTrackMax = FACE_TRACK_MAX;
					}
                } else if(TextUtils.equals(KEY_FACE_BEAUTY, prop.key)) {
                    config.faceBeauty = "1".equals(prop.value);
                } else if(TextUtils.equals(KEY_CAMERA_SWITCH, prop.key)) {
                    config.showCamSwitch = "1".equals(prop.value);
                }
			}
			// Runs after the loop, so it sees the final trackMode whatever order the keys came in.
			if (config.faceTrack && (TRACK_MODE_IMAGE.equals(config.trackMode) || TRACK_MODE_HYBRID.equals(config.trackMode))) {
				config.faceTrack = false;// 图像追踪和混合追踪不和面部追踪共存
			}
		}
		
		return config;
	}
}
