/*
 * Sends the unfollow request for the page's public account, then posts the result handling to the
 * UI thread. That handling closes the progress dialog, shows a toast when the request did not
 * succeed, and finishes the activity.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

final class FollowRunnable implements Runnable {

    final /* synthetic */ LifeHomeActivity activity;

    FollowRunnable(LifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PublicResult publicResult = null;
        FollowReq followReq = new FollowReq();
        followReq.followObjectId = this.activity.publicId;
        // Any exception leaves publicResult null, which the UI step treats the same as a result
        // code other than 200.
        try {
            publicResult = PublicAccountService.forPublicId(this.activity.publicId).removeFollow(ChatUtils.getCurrentUserId(), followReq);
        } catch (Exception exception) {
            LogCatLog.printStackTraceAndMore(exception);
        }
        final PublicResult finalPublicResult = publicResult;
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                // All UI work is skipped if the activity is already finishing. Otherwise the
                // activity is finished whether the request succeeded or failed, with a toast only
                // on failure.
                if (!FollowRunnable.this.activity.isFinishing()) {
                    FollowRunnable.this.activity.dismissProgressDialog();
                    if (finalPublicResult == null || finalPublicResult.resultCode != 200) {
                        FollowRunnable.this.activity.toast(FollowRunnable.this.activity.getString(ResourceIds.StringRes2.PPChatActivity_1717), 0);
                    }
                    FollowRunnable.this.activity.finish();
                }
            }
        });
    }
}
