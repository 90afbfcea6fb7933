package com.alipay.android.phone.track;

/**
 * How the 3D scene follows the camera: 0 not at all, 1 by the device's motion sensors, 2 by a
 * picture (marker) in the camera frame, 3 by SLAM.
 */
public class TrackMode {
    public static final int MODE_NONE = 0;
    public static final int MODE_SENSOR = 1;
    public static final int MODE_IMAGE = 2;
    public static final int MODE_SLAM = 3;

    public int mode;

    public TrackMode() {
        this(MODE_NONE);
    }

    protected TrackMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{mode=" + mode + "}";
    }
}
