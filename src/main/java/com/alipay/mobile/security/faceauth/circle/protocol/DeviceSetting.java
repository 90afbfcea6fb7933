package com.alipay.mobile.security.faceauth.circle.protocol;

import android.hardware.Camera;

/**
 * A camera setting of the face capture, one entry of the remote config's device settings: the
 * camera to use (its facing) and the angle the face algorithm turns frames by, or whether it
 * works the angle out itself. The defaults are the front camera and 270 degrees, worked out.
 */
public class DeviceSetting {

    private int cameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean algorithmAuto = true;
    private int algorithmAngle = 270;

    public int getCameraID() {
        return cameraID;
    }

    public void setCameraID(int cameraID) {
        this.cameraID = cameraID;
    }

    public boolean isAlgorithmAuto() {
        return algorithmAuto;
    }

    public void setAlgorithmAuto(boolean algorithmAuto) {
        this.algorithmAuto = algorithmAuto;
    }

    public int getAlgorithmAngle() {
        return algorithmAngle;
    }

    public void setAlgorithmAngle(int algorithmAngle) {
        this.algorithmAngle = algorithmAngle;
    }
}
