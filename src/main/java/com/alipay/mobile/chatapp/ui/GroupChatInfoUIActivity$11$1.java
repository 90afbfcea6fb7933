/*
 * Holds only the outer listener and one final boolean, so the value stays fixed even if the switch
 * moves again before the task runs. When the PatchProxy check reports run() as supported,
 * setNotDisturbByRpc is not called at all.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Calls setNotDisturbByRpc with the checked state captured when avoidDisturbSwitch changed.
 * GroupChatInfoUIActivity$11 schedules it on urgentExecutor.
 */
public class GroupChatInfoUIActivity$11$1 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity$11 this$1;
    final boolean val$checked;

    GroupChatInfoUIActivity$11$1(GroupChatInfoUIActivity$11 this$1, boolean checked) {
        this.this$1 = this$1;
        this.val$checked = checked;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.this$1.this$0.setNotDisturbByRpc(this.val$checked);
        }
    }
}
