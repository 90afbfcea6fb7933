package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** The bubble shape a video view is drawn in: its corner radius and arrow side. */
public class BubbleEffectParams {
    public int radius;
    public boolean arrowLeft;
}
