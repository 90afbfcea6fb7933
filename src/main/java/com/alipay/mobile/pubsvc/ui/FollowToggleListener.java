/*
 * Toggles the follow state of the current public account when the follow view is clicked.
 */
package com.alipay.mobile.pubsvc.ui;

import android.view.View;

/**
 * Listener for the follow toggle view
 *
 */
final class FollowToggleListener implements View.OnClickListener {
    final PPChatActivity activity;
    
    FollowToggleListener(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored until the activity has an account. Otherwise the current followed
        // flag picks unfollow or follow.
        if (activity.account != null) {
            if (activity.followed) {
                PPChatActivity.unfollowAccount(activity);
            } else {
                PPChatActivity.followAccount(activity);
            }
        }
    }
}
