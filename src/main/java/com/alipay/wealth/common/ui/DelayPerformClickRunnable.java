/*
 * Task that PopupFloatView_.delayPerformClick posts with a 250 ms delay; when it runs, it calls
 * the base delayPerformClick, which fires the confirm listener.
 */
package com.alipay.wealth.common.ui;

import android.view.View;

class DelayPerformClickRunnable implements Runnable {
    final PopupFloatView_ owner;
    final View view;

    DelayPerformClickRunnable(PopupFloatView_ owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void run() {
        PopupFloatView_.runSuperDelayPerformClick(this.owner, this.view);
    }
}
