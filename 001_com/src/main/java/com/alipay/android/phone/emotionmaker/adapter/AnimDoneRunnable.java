package com.alipay.android.phone.emotionmaker.adapter;

import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;

final class AnimDoneRunnable implements Runnable {
    final AnimMakeCallback callback;
    final EmotionStickerListItem item;

    AnimDoneRunnable(AnimMakeCallback animMakeCallback,
                     EmotionStickerListItem item) {
        callback = animMakeCallback;
        this.item = item;
    }

    @Override
    public final void run() {
        // The item's animation is the payload. If it is null, the bind falls back to a full
        // rebind. The listener is notified when no items remain outstanding.
        callback.adapter.notifyItemChanged(callback.index, item.animation);
        if (callback.latch.getCount() == 0 && callback.adapter.listener != null) {
            callback.adapter.listener.onStickerChanged();
        }
    }
}
