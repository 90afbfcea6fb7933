/*
 * Holds the points for one frame, which drawBitmapOnPoints uses when composing that frame.
 */
package com.alipay.android.phone.emotionmaker.sticker;

import java.util.List;

public class StickerFramePointList {
    public List<StickerFramePoint> points;
}
