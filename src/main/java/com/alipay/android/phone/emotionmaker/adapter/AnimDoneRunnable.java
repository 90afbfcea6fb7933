/*
 * Main-thread step that runs after an animation task finishes: it rebinds the item's slot with the
 * item's animation as payload, then notifies the adapter's listener once the batch latch reaches
 * zero.
 */
package com.alipay.android.phone.emotionmaker.adapter;

import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

final class AnimDoneRunnable implements Runnable {
    /**
     * Weak-keyed synchronized set of latches already reported; add returns true only for the first
     * caller per latch, so the listener fires once per batch, and a dropped latch can still be
     * collected.
     */
    static final Set<Object> NOTIFIED_LATCHES =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    final AnimMakeCallback callback;
    final EmotionStickerListItem item;

    AnimDoneRunnable(AnimMakeCallback animMakeCallback,
                     EmotionStickerListItem item) {
        callback = animMakeCallback;
        this.item = item;
    }

    @Override
    public final void run() {
        callback.adapter.notifyItemChanged(callback.index, item.animation);
        if (callback.latch.getCount() == 0 && NOTIFIED_LATCHES.add(callback.latch)
                && callback.adapter.listener != null) {
            callback.adapter.listener.onStickerChanged();
        }
    }
}
