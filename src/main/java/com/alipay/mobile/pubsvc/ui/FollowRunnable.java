/*
 * Follows the current public account and then closes the chat screen. run sends the request on the
 * calling thread, then posts a UI-thread task. Unless the activity is already finishing, that task
 * hides the progress dialog and shows a short failure toast when there is no result or its code is
 * not 200. It finishes the activity either way.
 */
package com.alipay.mobile.pubsvc.ui;

import android.widget.Toast;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

/**
 * 功能描述：发送关注请求，完成后关闭页面
 */
final class FollowRunnable implements Runnable {
    final PPChatActivity activity;

    FollowRunnable(PPChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FollowReq followReq = new FollowReq();
        followReq.followObjectId = this.activity.accountParams.publicId;
        followReq.followType = "PUBLIC";
        PublicResult response = null;
        try {
            response = this.activity.followService.addFollow(followReq);
        } catch (Exception e) {
            // Any exception leaves the response null, which the UI task treats as a failed follow.
            LogCatLog.printStackTraceAndMore(e);
        }
        PublicResult response1 = response;
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                if (!(activity.isFinishing())) {
                    activity.dismissProgressDialog();
                    if (response1 == null || response1.resultCode != 200) {
                        String msg = activity.getString(ResourceIds.StringRes2.PPChatActivity_1717);
                        activity.toast(msg, Toast.LENGTH_SHORT);
                    }
                    activity.finish();
                }
            }
        });
    }
}
