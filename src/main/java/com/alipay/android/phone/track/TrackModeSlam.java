package com.alipay.android.phone.track;

/** Following the camera by SLAM. */
public class TrackModeSlam extends TrackMode {

    public TrackModeSlam() {
        super(MODE_SLAM);
    }
}
