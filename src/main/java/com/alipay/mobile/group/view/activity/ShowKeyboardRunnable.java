/*
 * Makes the same keyboard request as ShowInputRunnable, but reaches the activity through the
 * FocusListener that posted it after the comment input gained focus.
 */
package com.alipay.mobile.group.view.activity;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final FocusListener listener;

    ShowKeyboardRunnable(FocusListener paramFocusListener) {
        this.listener = paramFocusListener;
    }

    public final void run() {
        InputMethodManager imm = (InputMethodManager) this.listener.activity.getSystemService("input_method");
        imm.showSoftInput(this.listener.activity.commentEdit, 1);
    }
}
