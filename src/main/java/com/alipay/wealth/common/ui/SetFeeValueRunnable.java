/*
 * Task posted by PopupFloatView_.setFeeAmoutValueDelay; it holds the new fee value and highlight
 * flag and applies them through the base method when it runs.
 */
package com.alipay.wealth.common.ui;

class SetFeeValueRunnable implements Runnable {
    final PopupFloatView_ owner;
    final String value;
    final boolean highlight;

    SetFeeValueRunnable(PopupFloatView_ owner, String str, boolean z) {
        this.owner = owner;
        this.value = str;
        this.highlight = z;
    }

    public void run() {
        PopupFloatView_.runSuperSetFeeAmoutValueDelay(this.owner, this.value, this.highlight);
    }
}
