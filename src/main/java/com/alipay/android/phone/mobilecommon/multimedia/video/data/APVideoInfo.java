package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** What a video file is: its size in pixels, duration in milliseconds and rotation. */
public class APVideoInfo {
    public int width;
    public int height;
    public long duration;
    public int rotation;
}
