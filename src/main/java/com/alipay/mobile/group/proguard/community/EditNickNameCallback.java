/*
 * Subscriber for the nickname-edit call. It forwards cancel, exception, fail and success to a
 * caller's RpcCallback2 after RpcSubscriber's default handling for the given activity has run.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.EditNickNameResp;

public final class EditNickNameCallback extends RpcSubscriber<EditNickNameResp> {
    /**
     * Must not be null: every handler calls it without a check, so a null callback throws on the
     * first event.
     */
    final RpcCallback2 callback;
    final CommunityMemberRequests requests;

    public EditNickNameCallback(CommunityMemberRequests communityMemberRequests, ActivityResponsable activityResponsable, RpcCallback2 rpcCallback2) {
        super(activityResponsable);
        this.requests = communityMemberRequests;
        this.callback = rpcCallback2;
    }

    /**
     * Each override calls super first, so the activity-level handling always happens before the
     * caller sees the event.
     */
    protected final void onCancel() {
        super.onCancel();

        this.callback.onCancel();
    }

    protected final void onException(Exception exception, RpcTask rpcTask) {
        super.onException(exception, rpcTask);

        this.callback.onException(exception, rpcTask);
    }

    protected final void onFail(EditNickNameResp editNickNameResp) {
        super.onFail(editNickNameResp);

        this.callback.onFail(editNickNameResp);
    }

    protected final void onSuccess(EditNickNameResp editNickNameResp) {
        super.onSuccess(editNickNameResp);

        this.callback.onSuccess(editNickNameResp);
    }
}
