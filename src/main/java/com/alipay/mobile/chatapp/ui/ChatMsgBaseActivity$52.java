/*
 * Runnable that cancels one chat message through MessageFactory, using the owning activity's chat
 * id and chat type.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;

public class ChatMsgBaseActivity$52 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;
    final ChatMsgObj val$msgObj;

    ChatMsgBaseActivity$52(ChatMsgBaseActivity this$0, ChatMsgObj chatMsgObj) {
        this.activity = this$0;
        this.val$msgObj = chatMsgObj;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // chatId and chatType are read when run() executes, not at construction; val$msgObj is
            // fixed at construction.
            MessageFactory.cancelMsg(this.val$msgObj, this.activity.chatId, this.activity.chatType);
        }
    }
}
