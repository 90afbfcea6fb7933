/*
 * Hides the soft keyboard whenever the view it is attached to is clicked, by calling
 * hideInputMethod on the owning SubmitCommentActivity.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.view.View;

class HideKeyboardClickListener implements View.OnClickListener {
    final SubmitCommentActivity activity;

    HideKeyboardClickListener(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.hideInputMethod();
    }
}
