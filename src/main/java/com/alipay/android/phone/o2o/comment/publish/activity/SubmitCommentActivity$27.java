package com.alipay.android.phone.o2o.comment.publish.activity;

/**
 * Runnable that starts the shimmer animation. It holds the activity until it runs.
 */
class SubmitCommentActivity$27 implements Runnable {
    final SubmitCommentActivity activity;

    SubmitCommentActivity$27(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void run() {
        this.activity.shimmerView.startShimmerAnimation();
    }
}
