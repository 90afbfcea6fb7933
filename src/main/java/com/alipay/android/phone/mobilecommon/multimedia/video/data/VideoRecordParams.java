package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** How a recording is made: its longest time in milliseconds, and whether it records sound. */
public class VideoRecordParams {
    public long maxDuration = 10000;
    public boolean enableAudio = true;
    /** The recording's resolution level (0 the camera's default). */
    public int recordResolution;
}
