package com.alipay.android.phone.o2o.comment.publish.activity;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;

class SubmitCommentActivity$31 implements View.OnClickListener {
    final SubmitCommentActivity activity;

    SubmitCommentActivity$31(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void onClick(View view) {
        // Opens whatever shopUrl holds at click time, not at the time the listener was created.
        AlipayUtils.executeUrl(this.activity.shopUrl);
    }
}
