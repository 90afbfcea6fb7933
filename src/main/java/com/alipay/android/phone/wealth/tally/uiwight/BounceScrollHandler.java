/*
 * Drives a BounceHScrollView through two message codes on the looper of the thread that created
 * the handler. Code 1 polls the horizontal offset every 50 ms and calls snapToPage once it stops
 * changing. Code 2 jumps straight to the x offset carried in arg1.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.os.Handler;
import android.os.Message;

final class BounceScrollHandler extends Handler {
    final BounceHScrollView scrollView;

    BounceScrollHandler(BounceHScrollView bounceHScrollView) {
        super();
        this.scrollView = bounceHScrollView;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // scroll position unchanged since the last check: scrolling has stopped
            if (this.scrollView.lastPage == this.scrollView.getScrollX()) {
                BounceHScrollView.snapToPage(this.scrollView);
                return;
            } else {
                // The check re-posts itself while the offset keeps changing. lastPage is stored
                // only after posting, so the next check compares against the offset read now.
                this.scrollView.handler.sendMessageDelayed(this.scrollView.handler.obtainMessage(1), 50);
                this.scrollView.lastPage = this.scrollView.getScrollX();
                return;
            }
        } else if (msg.what == 2) {
            // Only x is applied and y is pinned to 0, so this is purely horizontal positioning.
            this.scrollView.scrollTo(msg.arg1, 0);
            return;
        } else {
            return;
        }
    }
}
