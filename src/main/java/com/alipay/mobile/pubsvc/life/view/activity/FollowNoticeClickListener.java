/*
 * Handles the follow button of the forced-follow notice. It triggers the follow action on
 * whichever cover layout the header style uses, then reports the click with the public id and
 * source id.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.view.View;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

final class FollowNoticeClickListener implements View.OnClickListener {

    final /* synthetic */ LifeHomeActivity activity;

    FollowNoticeClickListener(LifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LogCatUtil.debug("PP_LifeHomeActivity", "solveForceFollowNotice: click on follow btn");
        // newStyleHeader chooses the new-style cover layout over the old one. If the chosen layout
        // is null, nothing is followed, but the click is still reported below.
        if (this.activity.newStyleHeader) {
            if (this.activity.newStyleCoverLayout != null) {
                this.activity.newStyleCoverLayout.getAddFollowButton().performFollow();
            }
        } else if (this.activity.coverLayout != null) {
            this.activity.coverLayout.getAddFollowButton().performFollow();
        }
        LifeLogUtil.reportForceFollowClick(this.activity, this.activity.publicId, this.activity.sourceId);
    }
}
