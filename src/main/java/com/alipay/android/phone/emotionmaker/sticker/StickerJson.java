/*
 * Describes one sticker by id and name, with one duration per frame.
 */
package com.alipay.android.phone.emotionmaker.sticker;

public class StickerJson {
    public float[] frame_duration;
    public String name;
    public String stickerId;
}
