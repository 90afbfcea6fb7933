package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APDetectionResult;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APTakePicRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoRecordParams;

/**
 * The camera view of the media service: a camera preview that records short videos (or a live
 * stream) and takes pictures, with beauty and filters. The camera engine belongs to the media
 * service; this view is its shape: the media service's createCameraView gives one.
 */
public abstract class SightCameraView extends FrameLayout {

    /** Hears a recording: its start and preparing, an error, information, cancel and finish. */
    public interface OnRecordListener {
        default void onStart() {
        }

        default void onPrepared(APVideoRecordRsp rsp) {
        }

        default void onCancel() {
        }

        default void onError(APVideoRecordRsp rsp) {
        }

        default void onInfo(int what, Bundle bundle) {
        }

        default void onFinish(APVideoRecordRsp rsp) {
        }
    }

    /** Hears a picture taken, and its processing. */
    public interface TakePictureListener {
        default void onPictureTaken(byte[] data, Camera camera) {
        }

        default void onPictureTakenError(int errorCode, Camera camera) {
        }

        default void onPictureProcessStart() {
        }

        default void onPictureProcessError(int errorCode, byte[] data) {
        }

        default void onPictureProcessFinish(String outPath, int width, int height, int orientation) {
        }

        default void onPictureProcessFinish(APTakePicRsp rsp) {
        }
    }

    /** The picture listener of the media service's pages. */
    public interface APTakePictureListener extends TakePictureListener {
    }

    /** Hears the face detection of the preview frames. */
    public interface FaceDetectionListener {
        void onFaceDetection(APDetectionResult result);
    }

    /** Processes each preview frame's texture into another before it is drawn. */
    public interface FramePreprocessor {
        void onProcess(int inputTexture, float[] transform, int outputTexture);

        void onRelease();
    }

    public SightCameraView(Context context) {
        super(context);
    }

    public SightCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setOnRecordListener(OnRecordListener listener);

    public abstract void setRecordParamas(VideoRecordParams params);

    public abstract void startRecord();

    public abstract void stopRecord();

    public abstract void cancelRecord(boolean deleteFile);

    /** Turns to the other camera; returns the camera now open (null when none could be). */
    public abstract Camera switchCamera();

    /** Opens the camera again after a release; returns the camera now open (null when none could be). */
    public abstract Camera reopenCamera(int cameraId);

    public abstract int getCameraId();

    public abstract void releaseCamera();

    public abstract void switchMute();

    public abstract void setBeautyValue(int value);

    public abstract void setSelectedFilter(int filterId);

    public abstract void takePicture(TakePictureListener listener, Looper looper, APTakePictureOption option);

    public abstract void setLive(String publishUrl, String liveId);

    public abstract void setRetryParam(int times, int interval);

    public abstract void pauseLiveRecord();

    public abstract void retryLiveRecord();

    public abstract boolean isSupportLiveBeauty();

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
