/*
 * On click, asks HomePresenter to leave the community with the id given at construction, passing a
 * LeaveCommunityCallback that reaches the activity and id back through this listener.
 */
package com.alipay.mobile.group.view.activity;

import android.view.View;

import com.alipay.mobile.group.proguard.presenter.HomePresenter;

final class LeaveCommunityClickListener implements View.OnClickListener {
    final GroupHomeActivity activity;
    final String communityId;

    LeaveCommunityClickListener(GroupHomeActivity groupHomeActivity, String str) {
        this.activity = groupHomeActivity;
        this.communityId = str;
    }

    @Override
    public final void onClick(View v) {
        HomePresenter.exitCommunity(this.activity, this.communityId, new LeaveCommunityCallback(this));
    }
}
