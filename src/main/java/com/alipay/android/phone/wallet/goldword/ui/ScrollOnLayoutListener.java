package com.alipay.android.phone.wallet.goldword.ui;

import android.view.View;

/**
 * scrolls to the gold word once the padding view has been laid out.
 */
final class ScrollOnLayoutListener implements View.OnLayoutChangeListener {
    /** textChangeListener */
    final TextChangeListener listener;

    /**
     * Constructor.
     *
     * @param listener textChangeListener
     */
    ScrollOnLayoutListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @see android.view.View.OnLayoutChangeListener#onLayoutChange(android.view.View, int, int, int, int, int, int, int, int)
     */
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first, so the scroll happens once per registration and not on every later
        // layout.
        this.listener.activity.paddingView.removeOnLayoutChangeListener(this);
        // Scrolls to the holder's top offset. A top of 400 sets the scroll position to 400 px.
        this.listener.activity.scrollView.scrollTo(0, this.listener.activity.goldWordHolder.getTop());
    }
}
