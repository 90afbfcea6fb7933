package com.alipay.android.phone.o2o.comment.publish.activity;

class SubmitCommentActivity$34 implements Runnable {
    final SubmitCommentActivity activity;

    SubmitCommentActivity$34(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void run() {
        // Hands the view work to the UI thread, so this can run from any thread.
        this.activity.runOnUiThread(new SubmitCommentActivity$34$1(this));
    }
}
