/*
 * Task that builds a link-to-card chat message from the activity's chat and the captured
 * Link2CardInfo, then adds it to the activity's messages. chatId, chatType and contactAccount are
 * read when run executes, not when the task is created.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;

public class ChatMsgBaseActivity$81 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity this$0;
    final Link2CardInfo val$linkCardInfo;

    ChatMsgBaseActivity$81(ChatMsgBaseActivity this$0, Link2CardInfo link2CardInfo) {
        this.this$0 = this$0;
        this.val$linkCardInfo = link2CardInfo;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            ChatMsgObj chatMsgObj = MessageFactory.createLink2CardMsg(this.this$0.chatId, this.this$0.chatType, this.val$linkCardInfo);
            // MessageFactory may return null, in which case the message is dropped and no item is
            // added.
            if (chatMsgObj != null) {
                this.this$0.addMsgItem(new ChatMsgWrapperItem(chatMsgObj, this.this$0.contactAccount));
            }
        }
    }
}
