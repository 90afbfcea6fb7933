/*
 * Follows a recommended account off the UI thread and reports the outcome back on the UI thread.
 * run reads the newest locally stored chat message for the object id so its extension data can
 * travel with the request. It then sends a follow request through PublicPlatformService. On
 * success it broadcasts the new follow locally and checks the account's VIP flag. Either outcome
 * ends in a FollowResultTask posted through UiThreadExecutor, which resets the button and progress
 * bar that FollowButtonClickListener put into loading state.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.HashMap;
import java.util.List;

final class AddFollowTask implements Runnable {
    final FollowFeedsAdapter adapter;
    /**
     * Id as the list row holds it, possibly with a "_rec" suffix. The suffix is stripped for the
     * server request and the DAO lookup but kept for the local broadcast.
     */
    final String followObjectId;
    final FollowFeedsAdapter.RecommendViewHolder2 holder;

    AddFollowTask(FollowFeedsAdapter adapter, String followObjectId, FollowFeedsAdapter.RecommendViewHolder2 holder) {
        this.adapter = adapter;
        this.followObjectId = followObjectId;
        this.holder = holder;
    }

    public final void run() {
        String uid = UserIdUtil.getUserId();
        // Only the first returned message is used below, and only its mExt.
        List<ChatMessage> messageList = ((ChatSdkService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ChatSdkService.class.getName())).getChatApi("20000042", uid).queryLocalMsg(this.followObjectId, "", 1, 0);
        // Stays empty when there is no message or its mExt is empty, so extArgs is never null.
        HashMap<String, String> mExt = new HashMap<>(2);
        if (messageList != null && messageList.size() > 0) {
            ChatMessage firstMessage = messageList.get(0);
            if (firstMessage != null) {
                String ext = firstMessage.mExt;
                if (!TextUtils.isEmpty(ext)) {
                    mExt.put("mExt", ext);
                }
            }
        }
        FollowReq followReq = new FollowReq();
        // E.g. "abc_rec" becomes "abc"; replace removes every occurrence of the suffix, not only a
        // trailing one.
        followReq.followObjectId = this.followObjectId.replace("_rec", "");
        followReq.sourceId = "matcher_follow";
        followReq.extArgs = mExt;
        AddFollowResult result = ((PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName())).addFollow(followReq);
        LogCatUtil.debug("PP_FollowFeedsAdapter", "AddFollowResult = " + (result != null ? result.resultMsg : "result is null"));
        // A null result counts as failure: followed=false restores the follow label and shows the
        // retry toast.
        if (result == null || !result.success) {
            UiThreadExecutor.runTask("showAddFollowResult", new FollowResultTask(this.adapter, this.holder, false, false), 0L);
            return;
        }
        Intent intent = new Intent("com.alipay.mobile.android.main.publichome.add");
        // The extra carries the id with any "_rec" suffix intact, unlike the request above.
        intent.putExtra("objectId", this.followObjectId);
        LocalBroadcastManager.getInstance(this.adapter.activity).sendBroadcast(intent);
        boolean isVip = false;
        FollowAccountBaseInfo followAccountBaseInfo = null;
        // A DAO failure is only logged; isVip then stays false, so the follow still reports
        // success but without the toast.
        try {
            followAccountBaseInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(uid, this.followObjectId.replace("_rec", ""));
        } catch (RuntimeException e) {
            LogCatUtil.error("PP_FollowFeedsAdapter", "getFollowAccountBaseInfo fail", e);
        }
        // Only a userVip equal to the string "1" turns on the success toast in FollowResultTask.
        if (followAccountBaseInfo != null && TextUtils.equals(followAccountBaseInfo.userVip, "1")) {
            isVip = true;
        }
        UiThreadExecutor.runTask("showAddFollowResult", new FollowResultTask(this.adapter, this.holder, true, isVip), 0L);
    }
}
