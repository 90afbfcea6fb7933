/*
 * Dialog button handler that submits the comment through the activity, unless
 * CommonUtils.isFastClick() reports a repeated tap.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.content.DialogInterface;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

class SubmitDialogClickListener implements DialogInterface.OnClickListener {
    final SubmitCommentActivity activity;

    SubmitDialogClickListener(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, so any button of the dialog leads to the same submit.
        if (!CommonUtils.isFastClick()) {
            this.activity.submitComment();
        }
    }
}
