package com.alipay.android.phone.track;

/** Following the device's motion sensors; the attitude says which axes (256, 512 ... 1280). */
public class TrackModeSensor extends TrackMode {
    public int sensorAttitude = 256;

    public TrackModeSensor() {
        super(MODE_SENSOR);
    }

    @Override
    public String toString() {
        return "TrackModeSensor{mode=" + mode + ", sensorAttitude=" + sensorAttitude + "}";
    }
}
