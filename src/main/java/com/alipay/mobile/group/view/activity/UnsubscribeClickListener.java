/*
 * On click, shows the join progress view. The leave request is sent through an UnsubscribeCallback
 * only when a response is loaded, the user is subscribed and a presenter exists.
 */
package com.alipay.mobile.group.view.activity;

import android.view.View;

import com.alipay.mobile.group.proguard.presenter.HomePresenter;

final class UnsubscribeClickListener implements View.OnClickListener {
    final GroupHomeActivity activity;

    UnsubscribeClickListener(GroupHomeActivity groupHomeActivity) {
        this.activity = groupHomeActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.joinProgress.setVisibility(0);
        if (this.activity.communityResp != null && this.activity.communityResp.subscribed && this.activity.homePresenter != null) {
            HomePresenter.exitCommunity(this.activity, this.activity.groupId, new UnsubscribeCallback(this));
        }
    }
}
