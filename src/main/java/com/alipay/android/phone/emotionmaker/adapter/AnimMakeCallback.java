/*
 * Handles an AnimMakeTask finishing for the slot at index. It counts down the batch latch shared
 * with the other slots, marks the item finished with frameIndex 4, and posts an AnimDoneRunnable
 * to the adapter's main-thread handler, so the view update runs on the UI thread.
 */
package com.alipay.android.phone.emotionmaker.adapter;

import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;
import com.alipay.android.phone.emotionmaker.util.AnimMakeTask;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.concurrent.CountDownLatch;

final class AnimMakeCallback implements AnimMakeTask.AnimMakeTaskCallback {
    final EmotionStickerListAdapter adapter;
    final CountDownLatch latch;
    final int index;

    AnimMakeCallback(EmotionStickerListAdapter emotionStickerListAdapter,
                     CountDownLatch countDownLatch, int index) {
        adapter = emotionStickerListAdapter;
        latch = countDownLatch;
        this.index = index;
    }

    @Override
    public final void onAnimationReady(EmotionStickerListItem item) {
        // Counting down before the post lets the runnable count this item as done when it checks
        // for zero.
        latch.countDown();
        item.frameIndex = 4;
        LogCatLog.d(EmotionStickerListAdapter.LOG_TAG, "Page" + adapter.page + "animation make finish. stickerId=" + item.stickerId + " faceId=" + adapter.faceId);
        adapter.handler.post(new AnimDoneRunnable(this, item));
    }

}
