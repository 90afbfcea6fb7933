package com.alipay.mobile.security.faceauth.api;

import android.graphics.RectF;

/**
 * One camera frame as the face quality engine saw it (the engine fills it in): whether it holds
 * a face, where, the face's quality figures, and the frame's YUV data for the pictures made of it.
 */
public class FaceFrame {

    boolean hasFace;
    boolean noVideo;
    float faceQuality;
    float brightness;
    RectF facePos;
    float pitchAngle;
    float yawAngle;
    float eyeLeftDet;
    float eyeRightDet;
    float mouthDet;
    float leftEyeHwratio;
    float rightEyeHwratio;
    float gaussianBlur;
    float motionBlur;
    float mouthOcclusion;
    float eyeLeftOcclussion;
    float eyeRightOcclussion;
    float integrity;
    float wearGlass;
    float fgyroangle;
    float deviceLight;
    byte[] yuvData;
    int yuvWidth;
    int yuvHeight;
    int yuvAngle;
    FaceFrameType faceFrameType;

    public boolean hasFace() {
        return hasFace;
    }

    public boolean isNoVideo() {
        return noVideo;
    }

    public float getFaceQuality() {
        return faceQuality;
    }

    public float getBrightness() {
        return brightness;
    }

    public RectF getFacePos() {
        return facePos;
    }

    public float getPitchAngle() {
        return pitchAngle;
    }

    public float getYawAngle() {
        return yawAngle;
    }

    public float getEyeLeftDet() {
        return eyeLeftDet;
    }

    public float getEyeRightDet() {
        return eyeRightDet;
    }

    public float getMouthDet() {
        return mouthDet;
    }

    public float getLeftEyeHwratio() {
        return leftEyeHwratio;
    }

    public float getRightEyeHwratio() {
        return rightEyeHwratio;
    }

    public float getGaussianBlur() {
        return gaussianBlur;
    }

    public float getMotionBlur() {
        return motionBlur;
    }

    public float getMouthOcclusion() {
        return mouthOcclusion;
    }

    public float getEyeLeftOcclussion() {
        return eyeLeftOcclussion;
    }

    public float getEyeRightOcclussion() {
        return eyeRightOcclussion;
    }

    public float getIntegrity() {
        return integrity;
    }

    public float getWearGlass() {
        return wearGlass;
    }

    public float getFgyroangle() {
        return fgyroangle;
    }

    public float getDeviceLight() {
        return deviceLight;
    }

    public byte[] getYuvData() {
        return yuvData;
    }

    public int getYuvWidth() {
        return yuvWidth;
    }

    public int getYuvHeight() {
        return yuvHeight;
    }

    public int getYuvAngle() {
        return yuvAngle;
    }

    public FaceFrameType getFaceFrameType() {
        return faceFrameType;
    }
}
