package com.alipay.android.phone.wealth.tally.uiwight;

import android.view.ViewTreeObserver;

/**
 * Fits the text of an auto-resize text view to its width each time the layout changes.
 */
final class AutoResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AutoResizeTextView textView;

    AutoResizeLayoutListener(AutoResizeTextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onGlobalLayout() {
        this.textView.setAutoTextSize();
    }
}
