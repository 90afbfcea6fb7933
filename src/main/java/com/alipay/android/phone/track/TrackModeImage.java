package com.alipay.android.phone.track;

import java.util.List;

/**
 * Following a picture in the camera frame: a marker picture (TYPE_TRACK_PIC) or a planar target
 * (TYPE_TRACK_SLAM), given by the model files; a hybrid one also follows the motion sensors
 * (with the attitude) while the picture is out of sight.
 */
public class TrackModeImage extends TrackMode {
    public static final int TYPE_TRACK_PIC = 0;
    public static final int TYPE_TRACK_SLAM = 1;

    public int type = TYPE_TRACK_PIC;
    public List modelPaths;
    public boolean isHybrid;
    public int sensorAttitude = 256;

    public TrackModeImage() {
        super(MODE_IMAGE);
    }

    @Override
    public String toString() {
        return "TrackModeImage{mode=" + mode + ", type=" + type + ", hybrid=" + isHybrid + ", models=" + modelPaths + "}";
    }
}
