/*
 * Makes sure the follow info for one account is loaded. The activity's chat facade is reused only
 * if it belongs to the current user; otherwise a fresh one is fetched into that shared field.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;

/**
 * 功能描述：更新关注信息
 */
final class CheckFollowRunnable implements Runnable {
    final PPChatActivity activity;
    private final String accountId;

    CheckFollowRunnable(PPChatActivity pPChatActivity, String str) {
        this.activity = pPChatActivity;
        this.accountId = str;
    }

    @Override
    public final void run() {
        // 当前用户变化时重新获取
        if (this.activity.chatApiFacade == null || !StringUtils.equals(ChatUtils.getCurrentUserId(), this.activity.chatApiFacade.getUserId())) {
            this.activity.chatApiFacade = ChatUtils.getChatFacade();
        }
        // The facade can still be null after the refresh, and then no load happens.
        if (this.activity.chatApiFacade != null) {
            this.activity.chatApiFacade.checkFollowInfoExistAndLoad(this.accountId);
        }
    }
}
