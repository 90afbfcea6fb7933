/*
 * Runnable that hands the owning activity to the static ChatMsgBaseActivity.runDelayedTask, so
 * that call can be passed wherever a Runnable is taken.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ChatMsgBaseActivity$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;

    ChatMsgBaseActivity$4(ChatMsgBaseActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // The runnable holds a reference to the activity until it runs or is dropped.
            ChatMsgBaseActivity.runDelayedTask(this.activity);
        }
    }
}
