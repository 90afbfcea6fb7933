/*
 * A serializable float x/y point. It can be built from two floats, from an android Point whose int
 * coordinates are widened to float, or from another point.
 */
package com.alipay.android.phone.emotionmaker.sticker;

import android.graphics.Point;

import java.io.Serializable;

public class StickerFramePoint implements Serializable {
    public float x;
    public float y;

    public StickerFramePoint() {
    }

    public StickerFramePoint(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    public StickerFramePoint(Point point) {
        this.x = (float) point.x;
        this.y = (float) point.y;
    }

    /**
     * Copies the other point's coordinates, so later changes to either point do not affect the
     * other.
     */
    public StickerFramePoint(StickerFramePoint stickerFramePoint) {
        set(stickerFramePoint.x, stickerFramePoint.y);
    }

    public final void set(float f, float f2) {
        this.x = f;
        this.y = f2;
    }
}
