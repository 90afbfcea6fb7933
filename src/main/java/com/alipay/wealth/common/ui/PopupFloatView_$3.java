package com.alipay.wealth.common.ui;

import android.view.View;

class PopupFloatView_$3 implements Runnable {
    final PopupFloatView_ owner;
    final View view;

    PopupFloatView_$3(PopupFloatView_ owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    /**
     * Runs the base delayPerformClick after the 250 ms delay.
     */
    public void run() {
        PopupFloatView_.runSuperDelayPerformClick(this.owner, this.view);
    }
}
