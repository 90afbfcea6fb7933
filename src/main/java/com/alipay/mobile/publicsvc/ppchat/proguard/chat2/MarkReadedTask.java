/*
 * Background task that, once the fragment's adapter and its chat API exist, marks messages for the
 * fragment's public id as read.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chat2;

final class MarkReadedTask implements Runnable {
    final ChatFragment chatFragment;

    MarkReadedTask(ChatFragment chatFragment)
    {
        this.chatFragment = chatFragment;
    }

    public void run()
    {
        if(chatFragment.chatAdapter != null && chatFragment.chatAdapter.getChatApi() != null)
            chatFragment.chatAdapter.getChatApi().markMsgReadedByTargetId(chatFragment.publicInfo.publicId);
    }
}
