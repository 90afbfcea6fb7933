/*
 * Handles the result of the unsubscribe request sent by UnsubscribeClickListener. A non-null
 * response shows its memo and refreshes the activity. On success it announces the change, removes
 * the box entry on the I/O executor, marks the loaded response as unsubscribed and refreshes again
 * through onRefresh.
 */
package com.alipay.mobile.group.view.activity;

import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.ExitCommunityResp;

final class UnsubscribeCallback extends RpcCallback2 {
    final UnsubscribeClickListener clickListener;

    UnsubscribeCallback(UnsubscribeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onBegin() {
        super.onBegin();
    }

    @Override
    public final void onResponse(Object result) {
        ExitCommunityResp resp = (ExitCommunityResp) result;
        super.onResponse(resp);
        if (resp != null) {
            this.clickListener.activity.toast(resp.memo, 0);
            this.clickListener.activity.refresh();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        GroupUtil.sendEnrolledGroupsChanged(this.clickListener.activity, null, this.clickListener.activity.groupId);
        if (this.clickListener.activity.homePresenter != null) {
            this.clickListener.activity.homePresenter.getIoExecutor().execute(new RemoveGroupBoxRunnable(this));
        }
        // subscribed is set to false only when a response is loaded and the field is already
        // non-null; the cached serialized size is then invalidated after the field changes.
        if (this.clickListener.activity.communityResp != null && this.clickListener.activity.communityResp.subscribed != null) {
            this.clickListener.activity.communityResp.subscribed = Boolean.valueOf(false);
            this.clickListener.activity.communityResp.invalidCachedSerializedSize();
        }
        this.clickListener.activity.onRefresh();
    }
}
