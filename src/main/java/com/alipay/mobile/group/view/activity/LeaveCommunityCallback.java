/*
 * Handles the result of the leave request started by LeaveCommunityClickListener. A non-null
 * response shows its memo as a toast. On success it announces the change, hands cache cleanup to
 * the presenter's I/O executor and closes the activity.
 */
package com.alipay.mobile.group.view.activity;

import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.ExitCommunityResp;

final class LeaveCommunityCallback extends RpcCallback2 {
    final LeaveCommunityClickListener clickListener;

    LeaveCommunityCallback(LeaveCommunityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onResponse(Object result) {
        ExitCommunityResp resp = (ExitCommunityResp) result;
        super.onResponse(resp);
        if (resp != null) {
            this.clickListener.activity.toast(resp.memo, 0);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        GroupUtil.sendEnrolledGroupsChanged(this.clickListener.activity, null, this.clickListener.communityId);
        // When homePresenter is null, neither cleanup nor finish happens; only the notification
        // above is sent.
        if (this.clickListener.activity.homePresenter != null) {
            this.clickListener.activity.homePresenter.getIoExecutor().execute(new LeaveCleanupRunnable(this));
            this.clickListener.activity.finish();
        }
    }
}
