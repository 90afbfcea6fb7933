/*
 * On each global layout pass, increments the activity's renderStep and compares the inner layout's
 * measured height with the visible window frame. When the window is taller, it raises the layout's
 * minimum height so the content fills the visible area.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class MinHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LorrezoPaySuccessActivity activity;

    MinHeightLayoutListener(LorrezoPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // renderStep is activity state that goes up on every pass while this listener is
        // registered; here it is only logged.
        activity.renderStep++;

        LoggerFactory
            .getTraceLogger()
            .debug(LorrezoPaySuccessActivity.TAG,
                "=====refreshCounter========"
                        + activity.renderStep);

        int measuredHeight = activity.scrollViewInnerLayout.getMeasuredHeight();
        Rect rect = new Rect();
        // The visible display frame leaves out areas covered by things such as the status bar or
        // an open soft keyboard, so its height can change while the window stays the same.
        activity.contentLayout.getWindowVisibleDisplayFrame(rect);
        LoggerFactory
            .getTraceLogger()
            .debug(LorrezoPaySuccessActivity.TAG,
                String.format(
                        "window height: %d-%d=%d, inner layout height %d",
                        Integer.valueOf(rect.bottom), Integer
                            .valueOf(rect.top),
                        Integer.valueOf(rect.bottom - rect.top),
                        Integer.valueOf(measuredHeight)));

        // Stretch the inner layout to at least the visible window height
        if (rect.bottom - rect.top > measuredHeight) {
            LoggerFactory
                .getTraceLogger()
                .debug(LorrezoPaySuccessActivity.TAG,
                    "layout is too small make it large");
            // Worked example: a frame with top 72 and bottom 2000 gives 1928, so an inner layout
            // measured at 1500 gets a minimum height of 1928; one measured at 2100 is left alone.
            activity.scrollViewInnerLayout
                .setMinimumHeight(rect.bottom - rect.top);

            LoggerFactory
                .getTraceLogger()
                .debug(LorrezoPaySuccessActivity.TAG,
                    String.format("set min height %d", Integer
                        .valueOf(rect.bottom - rect.top)));
        } else {
            LoggerFactory
                .getTraceLogger()
                .debug(LorrezoPaySuccessActivity.TAG, "layout is big enough");
        }
    }
}
