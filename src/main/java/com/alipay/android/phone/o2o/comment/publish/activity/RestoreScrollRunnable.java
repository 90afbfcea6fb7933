/*
 * Moves work onto the UI thread. run() can be called from any thread and passes a
 * RestoreScrollUiRunnable wrapping this object to the activity's runOnUiThread, which runs it at
 * once on the UI thread and otherwise queues it.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

class RestoreScrollRunnable implements Runnable {
    final SubmitCommentActivity activity;

    RestoreScrollRunnable(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new RestoreScrollUiRunnable(this));
    }
}
