package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.HashMap;

/**
 * How a camera view opens and records: front or back camera, beauty, the picture size, the
 * record type, the crop of the picture taken, and the exif values written with it.
 */
public class CameraParams {
    public static final int RECORD_TYPE_SHORT = 0;
    public static final int RECORD_TYPE_LIVE = 1;
    public static final int RECORD_TYPE_PICTURE = 2;

    public int recordType = RECORD_TYPE_SHORT;
    public int mMode;
    public int mActivityRotation;
    public boolean mLandscapeVideo;
    public boolean autoRotateTakenPicture = true;
    public boolean bZoomEnable = true;
    public boolean autoFucus = true;
    public Rect mCropRect;
    public Rect mSrcRect;
    public HashMap<String, String> exif;
    private boolean defaultCameraFront;
    private boolean beautyEnabled;
    private Camera.Size pictureSize;

    public void setDefaultCameraFront(boolean front) {
        this.defaultCameraFront = front;
    }

    public boolean isDefaultCameraFront() {
        return defaultCameraFront;
    }

    public void enableBeauty(boolean enable) {
        this.beautyEnabled = enable;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public Camera.Size getPictureSize() {
        return pictureSize;
    }

    public void setPictureSize(Camera.Size pictureSize) {
        this.pictureSize = pictureSize;
    }
}
