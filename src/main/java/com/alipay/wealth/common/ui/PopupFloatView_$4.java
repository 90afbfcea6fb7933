package com.alipay.wealth.common.ui;

class PopupFloatView_$4 implements Runnable {
    final PopupFloatView_ owner;
    final String value;
    final boolean highlight;

    PopupFloatView_$4(PopupFloatView_ owner, String str, boolean z) {
        this.owner = owner;
        this.value = str;
        this.highlight = z;
    }

    /**
     * Runs the base fee-value update on the UI thread.
     */
    public void run() {
        PopupFloatView_.runSuperSetFeeAmoutValueDelay(this.owner, this.value, this.highlight);
    }
}
