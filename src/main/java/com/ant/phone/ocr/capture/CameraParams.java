package com.ant.phone.ocr.capture;

/**
 * How the camera view opens the camera: which camera (0 back, 1 front), mirrored preview, and
 * the mode (1 preview frames for recognition).
 */
public class CameraParams {
    public int cameraFacing;
    public boolean mirror;
    public int mode;
}
