/*
 * On each global layout pass, compares the measured height of the activity's scroll inner layout
 * with the height of the window's visible display frame. When the layout is shorter, its minimum
 * height is raised to the visible height; otherwise nothing changes. pendingCount counts the
 * passes.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PaySuccessActivity activity;

    GlobalLayoutListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // pendingCount grows on every pass, including any pass that follows the setMinimumHeight
        // call below; in this listener it is only logged.
        this.activity.pendingCount++;
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "=====refreshCounter========" + this.activity.pendingCount);
        int layoutHeight = this.activity.scrollInnerLayout.getMeasuredHeight();
        Rect rect = new Rect();
        this.activity.contentLayout.getWindowVisibleDisplayFrame(rect);
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, String.format("window height: %d-%d=%d, inner layout height %d", new Object[]{Integer.valueOf(rect.bottom), Integer.valueOf(rect.top), Integer.valueOf(rect.bottom - rect.top), Integer.valueOf(layoutHeight)}));
        // Stretch the inner layout so it fills at least the visible window
        if (rect.bottom - rect.top > layoutHeight) {
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "layout is too small make it large");
            // Example: a frame with top 72 and bottom 1920 gives 1848, so an inner layout measured
            // at 1200 gets a minimum height of 1848, while one measured at 2000 is left alone.
            this.activity.scrollInnerLayout.setMinimumHeight(rect.bottom - rect.top);
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, String.format("set min height %d", new Object[]{Integer.valueOf(rect.bottom - rect.top)}));
            return;
        }
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "layout is big enough");
    }
}
