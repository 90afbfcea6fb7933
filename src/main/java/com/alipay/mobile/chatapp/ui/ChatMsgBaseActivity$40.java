/*
 * Runnable that builds a video chat message from a recorded file and adds it to the chat. In fire
 * mode it then deletes the local short video.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;

public class ChatMsgBaseActivity$40 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;
    final int height;
    final String videoPath;
    final int width;

    ChatMsgBaseActivity$40(ChatMsgBaseActivity this$0, String str, int i, int i2) {
        this.activity = this$0;
        this.videoPath = str;
        this.width = i;
        this.height = i2;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // The chat id, chat type and fire-mode flag are read when run() executes, not when the
            // runnable is created, so they follow the activity's current state.
            ChatMsgWrapperItem chatMsgWrapperItem = new ChatMsgWrapperItem(MessageFactory.createVideoMsg(this.activity.chatId, this.activity.chatType, this.videoPath, null, this.width, this.height, 500, this.activity.chatState.fireMode), this.activity.contactAccount);
            this.activity.addMsgItem(chatMsgWrapperItem);
            // In fire mode the file at videoPath is deleted after addMsgItem returns; outside fire
            // mode the file is kept.
            if (this.activity.chatState.fireMode) {
                this.activity.getVideoService().deleteShortVideo(this.videoPath);
            }
        }
    }
}
