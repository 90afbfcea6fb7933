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
        // Runs on the main thread. Every runnable that finds the count at zero notifies, so the
        // listener may be called more than once per run.
        callback.adapter.notifyItemChanged(callback.index, drawable);
        if (callback.latch.getCount() == 0 && callback.adapter.listener != null) {
            callback.adapter.listener.onStickerChanged();
        }
    }
}
