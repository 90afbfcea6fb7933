/*
 * Relays chat message events to the chat activity. The activity's messageRequester is exposed as
 * the listener's service. Each added message stops the loading view and lets the activity check
 * whether to open a direct message. A cleared conversation may show loading first and then always
 * asks the activity whether to refresh.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat2.ChatMessageListener;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.EventOperationAction;
import com.alipay.mobile.pubsvc.app.util.ActionType;

/**
 * 聊天消息更新
 */
final class ChatMessageCallback implements ChatMessageListener {
    final PPChatActivity activity;

    ChatMessageCallback(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final EventOperationAction getService() {
        // Returns the shared field as it is, so it reflects whatever the activity holds when this
        // is called.
        return this.activity.messageRequester;
    }

    @Override
    public final void onMessageAdded(ChatMessage msg) {
        this.activity.stopLoading();
        this.activity.checkOpenDirectMessage(msg);
    }

    @Override
    public final void onConversationCleared(String action, String type) {
        // Only the message action shows the loading view. checkNeedRefresh gets every action,
        // including empty ones.
        if (StringUtils.isNotEmpty(action) && ActionType.valueOf(action) == ActionType.message) {
            this.activity.showLoading(false, true);
            LoggerFactory.getTraceLogger().debug("jiushi", "onMessageProgressBarAction");
        }
        this.activity.checkNeedRefresh(action, type);
    }
}
