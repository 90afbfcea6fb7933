package com.alipay.android.phone.o2o.comment.publish.activity;

import android.text.TextUtils;

class SubmitCommentActivity$34$1 implements Runnable {
    final SubmitCommentActivity$34 outer;

    SubmitCommentActivity$34$1(SubmitCommentActivity$34 submitCommentActivity$34) {
        this.outer = submitCommentActivity$34;
    }

    @Override
    public void run() {
        // Scrolling is re-enabled. An empty comment box also loses focus; a non-empty one keeps
        // it.
        this.outer.activity.scrollView.setScrollable(true);
        if (TextUtils.isEmpty(this.outer.activity.commentEditText.getText().toString())) {
            this.outer.activity.commentEditText.clearFocus();
        }
    }
}
