package com.alipay.android.phone.o2o.comment.publish.activity;

import android.text.TextUtils;

class RestoreScrollUiRunnable implements Runnable {
    final RestoreScrollRunnable runnable;

    RestoreScrollUiRunnable(RestoreScrollRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // Scrolling is re-enabled. An empty comment box also loses focus; a non-empty one keeps
        // it.
        this.runnable.activity.scrollView.setScrollable(true);
        if (TextUtils.isEmpty(this.runnable.activity.commentEditText.getText().toString())) {
            this.runnable.activity.commentEditText.clearFocus();
        }
    }
}
