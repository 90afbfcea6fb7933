/*
 * Click handler for the activity's error view that hides the view and then reruns the failed step
 * chosen by position.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.view.View;

class RetryErrorClickListener implements View.OnClickListener {
    final SubmitCommentActivity activity;
    /**
     * Selects the retry: 1 reruns retryInitTask and 3 reruns retryUploadTask.
     */
    final int position;

    RetryErrorClickListener(SubmitCommentActivity submitCommentActivity, int i) {
        this.activity = submitCommentActivity;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // 8 is View.GONE. The view is hidden before the switch, so for any other position, such as
        // 2, the click only dismisses the error.
        this.activity.errorView.setVisibility(8);
        switch (this.position) {
            case 1:
                this.activity.retryInitTask.run();
                return;
            case 3:
                this.activity.retryUploadTask.run();
                return;
            default:
                return;
        }
    }
}
