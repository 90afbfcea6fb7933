/*
 * An AVRecorder whose camera encoder is always a FalconLooksCameraEncoder. Audio goes through
 * FFmpegMicEncoder when the session uses OMX video and through MicrophoneEncoder otherwise. The
 * remaining methods forward camera switches, beauty, filter, sticker, photo and face-detection
 * requests to the camera encoder.
 */
package com.alipay.multimedia.falconlooks;

import android.hardware.Camera;
import android.os.Looper;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;

import tv.danmaku.ijk.media.encode.AVRecorder;
import tv.danmaku.ijk.media.encode.FFmpegMicEncoder;
import tv.danmaku.ijk.media.encode.MicrophoneEncoder;
import tv.danmaku.ijk.media.encode.SessionConfig;

public class FalconLooksAVRecorder extends AVRecorder {

    public FalconLooksAVRecorder(SessionConfig config) {
        super(config);
    }

    @Override
    protected void init(SessionConfig config) {
        mCamEncoder = new FalconLooksCameraEncoder(config);
        // With OMX video, the camera encoder is flagged to use the native video encoder. Audio
        // then uses the FFmpeg session config instead of the plain SessionConfig.
        if (config.isOMXVideo()) {
            mCamEncoder.mUseVideoEncoderNative = true;
            //use ffmpegmicencoder to record audio when use omxvideo
            mMicEncoder = new FFmpegMicEncoder(config.getFFmpegSessionConfig());
        } else {
            mMicEncoder = new MicrophoneEncoder(config);
        }
    }

    public void onCameraSwitch(final Camera camera, final int cameraId, final CameraParams cameraParams) {
        // Does nothing when the camera is null or the encoder is not yet created. The cast itself
        // has no type check.
        if (camera != null && mCamEncoder != null) {
            ((FalconLooksCameraEncoder) mCamEncoder).onCameraSwitch(camera, cameraId, cameraParams);
        }
    }

    @Override
    public void setBeautyValue(int porgress) {
        // The instanceof guard makes this a no-op when mCamEncoder is null or of another type.
        if (mCamEncoder instanceof FalconLooksCameraEncoder) {
            ((FalconLooksCameraEncoder) mCamEncoder).setBeautyValue(porgress);
        }
    }

    public void setMaterial(String materialPath) {
        if (mCamEncoder instanceof FalconLooksCameraEncoder) {
            ((FalconLooksCameraEncoder) mCamEncoder).setMaterial(materialPath);
        }
    }

    public void setFilter(int porgress) {
        if (mCamEncoder instanceof FalconLooksCameraEncoder) {
            ((FalconLooksCameraEncoder) mCamEncoder).setFilter(porgress);
        }
    }

    public void takePicture(SightCameraView.TakePictureListener pictureListener, Looper looper, CameraParams cameraParams, APTakePictureOption option) {
        // Only null is checked before the cast, so the encoder must be a FalconLooksCameraEncoder
        // here.
        if (mCamEncoder != null) {
            ((FalconLooksCameraEncoder) mCamEncoder).takePicture(pictureListener, looper, cameraParams, option);
        }
    }

    public void setFaceDetectionListener(SightCameraView.FaceDetectionListener listener) {
        if (mCamEncoder instanceof FalconLooksCameraEncoder) {
            ((FalconLooksCameraEncoder) mCamEncoder).setFaceDetectionListener(listener);
        }
    }
}
