/*
 * Starts the activity's shimmer animation when run. shimmerView is read at run time, so it must be
 * set by then.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

class StartShimmerAfterInitRunnable implements Runnable {
    final SubmitCommentActivity activity;

    StartShimmerAfterInitRunnable(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void run() {
        this.activity.shimmerView.startShimmerAnimation();
    }
}
