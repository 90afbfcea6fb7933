/*
 * Closes the activity, first hiding the soft keyboard when the activity's keyboardShown flag says
 * it is open.
 */
package com.alipay.mobile.group.view.activity;

final class FinishDelayedRunnable implements Runnable {
    final GroupFeedDetailActivity activity;

    FinishDelayedRunnable(GroupFeedDetailActivity paramGroupFeedDetailActivity) {
        this.activity = paramGroupFeedDetailActivity;
    }

    public final void run() {
        if (this.activity.keyboardShown) {
            this.activity.hideSoftKeyboard();
        }
        this.activity.finish();
    }
}
