package com.alipay.mobile.security.bio.utils;

/** The device's tilt from the accelerometer. */
public class GyroUtil {

    /** The angle (0 to 360 degrees) of the vector (a, b) from the a axis. */
    public static double getDeviceAngle(float a, float b) {
        double angle = Math.toDegrees(Math.atan2(b, a));
        return angle < 0 ? angle + 360 : angle;
    }
}
