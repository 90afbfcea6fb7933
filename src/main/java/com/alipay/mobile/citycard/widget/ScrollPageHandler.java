package com.alipay.mobile.citycard.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Turns a ScrollPageView to its next page (after the last, back to the first), on the main
 * thread.
 */
final class ScrollPageHandler extends Handler {
    final ScrollPageView view;

    ScrollPageHandler(ScrollPageView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        int count = view.viewList == null ? 0 : view.viewList.size();
        if (count > 1) {
            view.setCurrentItem((view.getCurrentItem() + 1) % count, true);
        }
        view.lastPageTime = System.currentTimeMillis();
    }
}
