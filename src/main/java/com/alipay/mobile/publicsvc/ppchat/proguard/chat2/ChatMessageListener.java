/*
 * Callback contract for chat events: a service accessor, a notice that a conversation was cleared
 * given two ids, and a notice that a message was added.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chat2;

import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.EventOperationAction;

public interface ChatMessageListener
{

    public abstract EventOperationAction getService();

    public abstract void onConversationCleared(String s, String s1);

    public abstract void onMessageAdded(ChatMessage chatmessage);
}
