/*
 * Redraws the sticker grid when run; refreshList posts it. It does nothing once the adapter is
 * gone with the view, and it logs any exception instead of throwing it.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import com.alipay.mobile.common.logging.LogCatLog;

final class NotifyDataRunnable implements Runnable {
    final EmotionStickerListFragment fragment;

    NotifyDataRunnable(EmotionStickerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            if (this.fragment.adapter != null) {
                this.fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            LogCatLog.printStackTraceAndMore(exception);
        }
    }
}
