package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.graphics.Bitmap;

/** The bubble shape a video view is drawn in: its corner radius and arrow side. */
public class BubbleEffectParams {
    public int radius;
    public boolean arrowLeft;
    /** The bubble's stroke width in pixels. */
    public int strokeWidth;
    /** The side the bubble's arrow points to (the chat binder gives 1 or 2). */
    public int direction;
    /** A shape image the bubble is cut by, when one is given. */
    public Bitmap mBubbleShape;

    public BubbleEffectParams() {
    }

    public BubbleEffectParams(int strokeWidth, int radius, int direction) {
        this.strokeWidth = strokeWidth;
        this.radius = radius;
        this.direction = direction;
    }
}
