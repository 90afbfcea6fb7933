/*
 * Handles the close button of the forced-follow notice by writing a debug line and reporting a
 * click with the public id and source id; it does not hide or change any view itself.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.view.View;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

final class FollowNoticeCloseListener implements View.OnClickListener {

    final /* synthetic */ LifeHomeActivity activity;

    FollowNoticeCloseListener(LifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LogCatUtil.debug("PP_LifeHomeActivity", "solveForceFollowNotice: click on close btn");
        LifeLogUtil.reportSourceClickCard(this.activity, this.activity.publicId, this.activity.sourceId);
    }
}
