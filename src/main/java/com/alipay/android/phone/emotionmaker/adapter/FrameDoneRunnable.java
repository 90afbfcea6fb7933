package com.alipay.android.phone.emotionmaker.adapter;

import android.graphics.drawable.AnimationDrawable;

final class FrameDoneRunnable implements Runnable {
    final FrameMakeCallback callback;
    final AnimationDrawable drawable;

    FrameDoneRunnable(FrameMakeCallback frameMakeCallback,
                      AnimationDrawable drawable) {
        callback = frameMakeCallback;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // Runs on the main thread. Only the first runnable that finds the count at zero notifies.
        callback.adapter.notifyItemChanged(callback.index, drawable);
        if (callback.latch.getCount() == 0 && AnimDoneRunnable.NOTIFIED_LATCHES.add(callback.latch)
                && callback.adapter.listener != null) {
            callback.adapter.listener.onStickerChanged();
        }
    }
}
