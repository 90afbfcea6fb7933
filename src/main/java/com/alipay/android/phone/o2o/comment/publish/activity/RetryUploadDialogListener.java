/*
 * Dialog button handler that asks the activity's upload helper to retry the upload, whichever
 * button index is reported.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.content.DialogInterface;

class RetryUploadDialogListener implements DialogInterface.OnClickListener {
    final SubmitCommentActivity activity;

    RetryUploadDialogListener(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Does nothing while uploadHelper is null.
        if (this.activity.uploadHelper != null) {
            this.activity.uploadHelper.retryUpload();
        }
    }
}
