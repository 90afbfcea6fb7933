package com.alipay.mobile.citycard.widget;

import java.util.TimerTask;

/**
 * Runs each second on a ScrollPageView's timer: once a page has been shown for the dwell time,
 * asks the view's handler (on the main thread) to turn to the next page.
 */
final class AutoScrollTask extends TimerTask {
    final ScrollPageView view;

    AutoScrollTask(ScrollPageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - view.lastPageTime >= view.pageDwellMsecs) {
            view.handler.sendEmptyMessage(0);
        }
    }
}
