package com.ant.phone.ocr.capture;

import android.hardware.Camera;

/**
 * Opens and closes the camera for a camera view and answers its permission requests.
 */
public interface CameraController {

    Camera openCamera();

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
