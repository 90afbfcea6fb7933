package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Calls quitGroupByRpc on urgentExecutor after the dialog button is pressed, away from the thread
 * handling the click.
 */
public class GroupChatInfoUIActivity$14$1 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity$14 this$1;

    GroupChatInfoUIActivity$14$1(GroupChatInfoUIActivity$14 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.this$1.this$0.quitGroupByRpc();
        }
    }
}
