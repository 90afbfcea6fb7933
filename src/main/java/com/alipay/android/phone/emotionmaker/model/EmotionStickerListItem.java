/*
 * Mutable state for one sticker in the list: its ids and name, per-frame point data and durations,
 * the built animation, and a current frame index starting at 0.
 */
package com.alipay.android.phone.emotionmaker.model;

import android.graphics.drawable.AnimationDrawable;

import com.alipay.android.phone.emotionmaker.sticker.StickerFrameJson;

public class EmotionStickerListItem {
    public AnimationDrawable animation;
    public float[] frameDurations;
    public StickerFrameJson frameJson;
    public int frameIndex = 0;
    public String packageId;
    public String stickerId;
    public String stickerName;
}
