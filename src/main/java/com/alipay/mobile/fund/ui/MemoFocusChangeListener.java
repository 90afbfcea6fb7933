package com.alipay.mobile.fund.ui;

import android.graphics.Rect;
import android.view.View;

/**
 * When the memo field gets the focus, the page scrolls it into view (above the keyboard).
 */
final class MemoFocusChangeListener implements View.OnFocusChangeListener {
    final FundAutoTransferInSettingActivity activity;

    MemoFocusChangeListener(FundAutoTransferInSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, boolean hasFocus) {
        if (hasFocus) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()));
                }
            });
        }
    }
}
