/*
 * Finishes a follow attempt on the UI thread for a recommendation row. It hides the progress bar
 * and restores the button label that FollowButtonClickListener cleared. Success shows the
 * view-account label plus a toast only when showToast is set; failure restores the follow label
 * and always shows a retry toast.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import android.view.View;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

final class FollowResultTask implements Runnable {
    final FollowFeedsAdapter adapter;
    final boolean followed;
    /**
     * Set from the account's VIP flag by AddFollowTask; ignored when followed is false.
     */
    final boolean showToast;
    final FollowFeedsAdapter.RecommendViewHolder2 holder;

    FollowResultTask(FollowFeedsAdapter adapter, FollowFeedsAdapter.RecommendViewHolder2 holder, boolean followed, boolean showToast) {
        this.adapter = adapter;
        this.holder = holder;
        this.followed = followed;
        this.showToast = showToast;
    }

    public final void run() {
        this.holder.progressBar.setVisibility(View.GONE);
        if (this.followed) {
            this.holder.addButton.setText(this.adapter.activity.getText(ResourceIds.StringRes2.ui_to_view_public));
            if (this.showToast) {
                AUToast.makeToast(this.adapter.activity, ResourceIds.StringRes2.follow_success_on_friend_tab, 0).show();
                return;
            }
            return;
        }
        this.holder.addButton.setText(this.adapter.activity.getText(ResourceIds.StringRes2.life_follow));
        AUToast.makeToast(this.adapter.activity, ResourceIds.StringRes2.follow_failed_and_retry, 0).show();
    }
}
