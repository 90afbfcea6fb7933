/*
 * Holds one point list per frame; FrameMakeTask renders one image per entry.
 */
package com.alipay.android.phone.emotionmaker.sticker;

import java.util.List;

public class StickerFrameJson {
    public List<StickerFramePointList> frameList;
}
