package com.alipay.android.phone.slam;

import android.hardware.Camera;

/** The camera's preview settings that a SLAM session starts from. */
public class SlamParams {
    /** Highest preview frame rate of the camera. */
    public int fps;
    public Camera.Parameters cameraParams;

    @Override
    public String toString() {
        return "SlamParams{fps=" + fps + ", cameraParams=" + (cameraParams != null) + "}";
    }
}
