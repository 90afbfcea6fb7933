/*
 * Handles a FrameMakeTask finishing for one slot. It builds the AnimationDrawable from the item's
 * rendered frames for the adapter's face, stores it on the item, marks frameIndex 4 and counts
 * down the batch latch. The view work is then posted as a FrameDoneRunnable to the main-thread
 * handler, which rebinds the slot and notifies the listener once the latch reaches zero.
 */
package com.alipay.android.phone.emotionmaker.adapter;

import android.graphics.drawable.AnimationDrawable;

import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;
import com.alipay.android.phone.emotionmaker.util.FrameMakeTask;
import com.alipay.android.phone.emotionmaker.util.StickerComposedUtils;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.concurrent.CountDownLatch;

final class FrameMakeCallback implements FrameMakeTask.FrameMakeTaskCallback {
    final EmotionStickerListAdapter adapter;
    final CountDownLatch latch;
    final int index;

    FrameMakeCallback(EmotionStickerListAdapter emotionStickerListAdapter,
                      CountDownLatch countDownLatch, int index) {
        adapter = emotionStickerListAdapter;
        latch = countDownLatch;
        this.index = index;
    }

    @Override
    public final void onFrameReady(EmotionStickerListItem item) {
        AnimationDrawable animationDrawable = StickerComposedUtils
                .createAnimation(item, adapter.faceId);
        // Set before the count-down and the post, so the runnable and any later bind find the item
        // finished.
        item.animation = animationDrawable;
        LogCatLog.d(EmotionStickerListAdapter.LOG_TAG, "Page" + adapter.page + " frames and animation make finish. stickerId=" + item.stickerId + " faceId=" + adapter.faceId);
        item.frameIndex = 4;
        latch.countDown();
        adapter.handler.post(new FrameDoneRunnable(this, animationDrawable));
    }
}
