package com.ant.phone.airecognize.capture;

/**
 * How the camera view opens the camera: what it records (0 pictures), whether a taken picture is
 * turned upright, and the mode (1 preview frames are handed on).
 */
public class CameraParams {
    public int recordType;
    public boolean autoRotateTakenPicture;
    public int mMode;
}
