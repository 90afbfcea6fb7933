package com.alipay.android.phone.o2o.comment.publish.activity;

/**
 * Starts the shimmer animation. It holds the activity until it runs.
 */
class SubmitCommentActivity$29 implements Runnable {
    final SubmitCommentActivity activity;

    SubmitCommentActivity$29(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void run() {
        this.activity.shimmerView.startShimmerAnimation();
    }
}
