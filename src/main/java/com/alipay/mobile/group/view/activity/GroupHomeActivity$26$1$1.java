package com.alipay.mobile.group.view.activity;

import com.alipay.mobile.group.proguard.community.GroupBoxManager;

/**
 * Background task that removes the box for the group just left.
 */
final class GroupHomeActivity$26$1$1 implements Runnable {
    final GroupHomeActivity$26$1 callback;

    GroupHomeActivity$26$1$1(GroupHomeActivity$26$1 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        GroupBoxManager.getInstance().removeBox(this.callback.clickListener.activity.groupId);
    }
}
