/*
 * Opens the shop's page when the shop image is clicked, by passing the activity's shopUrl to
 * AlipayUtils.executeUrl.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;

class ShopImageClickListener implements View.OnClickListener {
    final SubmitCommentActivity activity;

    ShopImageClickListener(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void onClick(View view) {
        // shopUrl is read at click time, so a value set after this listener is attached is the one
        // used.
        AlipayUtils.executeUrl(this.activity.shopUrl);
    }
}
