/*
 * Starts the shimmer animation on the activity's shimmerView when run, with the same body as
 * StartShimmerAfterInitRunnable.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

class StartShimmerRunnable implements Runnable {
    final SubmitCommentActivity activity;

    StartShimmerRunnable(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void run() {
        this.activity.shimmerView.startShimmerAnimation();
    }
}
