/*
 * Sends a follow request for one account from the chat screen, then writes a click behaviour log
 * entry. run calls the activity's follow service on the calling thread and posts a UI-thread task
 * that hides the progress dialog and passes any non-null result to handleFollowResult.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

/**
 * 功能描述：添加关注
 */
final class AddFollowRunnable implements Runnable {
    final PPChatActivity activity;
    private final String accountId;

    AddFollowRunnable(PPChatActivity pPChatActivity, String string) {
        this.activity = pPChatActivity;
        this.accountId = string;
    }

    @Override
    public final void run() {
        FollowReq followReq = new FollowReq();
        followReq.followObjectId = this.accountId;
        followReq.sourceId = this.activity.sourceId;
        this.activity.showProgressDialog("");
        try {
            // This is a blocking call. The response is held in a final local so the posted
            // UI-thread task can read it after run moves on.
            final PublicResult response = this.activity.followService.addFollow(followReq);
            this.activity.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    activity.dismissProgressDialog();
                    if (response != null) {
                        activity.handleFollowResult(response);
                    }
                }
            });
        } catch (RpcException e) {
            LogCatLog.w("PP_PPChatActivity", e);
            this.activity.dismissProgressDialog();
            // Rethrowing skips the behaviour log below, so only requests that returned without an
            // RpcException are logged.
            throw e;
        }
        String followId = this.accountId;
        BehaviourLogger.LogEntry entry = new BehaviourLogger.LogEntry("UC-SERVICE-46", "clicked", "public", "", "", "", "");
        entry.currentViewId = "publicContactView";
        entry.refViewId = "addServiceView";
        entry.seedId = "addIcon";
        entry.channelType = "u";
        entry.channelCode = "c";
        entry.extParam1 = followId;
        BehaviourLogger.writeLogEntry(entry);
    }
}
