/*
 * A later toggle queues a separate task instead of changing this one, because the boolean is final
 * and set only in the constructor. run() forwards that value unless the PatchProxy check reports
 * the call as supported, in which case setSaveToContactByRpc is skipped.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Calls setSaveToContactByRpc with the checked state captured when saveToContactSwitch changed.
 * GroupChatInfoUIActivity$12 schedules it on urgentExecutor.
 */
public class GroupChatInfoUIActivity$12$1 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity$12 this$1;
    final boolean val$checked;

    GroupChatInfoUIActivity$12$1(GroupChatInfoUIActivity$12 this$1, boolean checked) {
        this.this$1 = this$1;
        this.val$checked = checked;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.this$1.this$0.setSaveToContactByRpc(this.val$checked);
        }
    }
}
