/*
 * Opens the soft keyboard for the activity's comment input when run, using the
 * INPUT_METHOD_SERVICE name and flag 1, which is SHOW_IMPLICIT.
 */
package com.alipay.mobile.group.view.activity;

import android.view.inputmethod.InputMethodManager;

final class ShowInputRunnable implements Runnable {
    final GroupFeedDetailActivity activity;

    ShowInputRunnable(GroupFeedDetailActivity paramGroupFeedDetailActivity) {
        this.activity = paramGroupFeedDetailActivity;
    }

    public final void run() {
        InputMethodManager mm = (InputMethodManager) activity.getSystemService("input_method");
        mm.showSoftInput(this.activity.commentEdit, 1);
    }
}
