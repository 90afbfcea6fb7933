/*
 * Dialog click handler that starts leaving the group: it shows a progress dialog with a null
 * message and queues a $14$1 task, which calls quitGroupByRpc on urgentExecutor. The button index
 * which is not read, so any click delivered to this listener starts the quit.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class GroupChatInfoUIActivity$14 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity this$0;

    GroupChatInfoUIActivity$14(GroupChatInfoUIActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The progress dialog is shown before scheduling, so it is already visible while
            // quitGroupByRpc runs in the background.
            this.this$0.showProgressDialog(null);
            this.this$0.urgentExecutor.execute(new GroupChatInfoUIActivity$14$1(this));
        }
    }
}
