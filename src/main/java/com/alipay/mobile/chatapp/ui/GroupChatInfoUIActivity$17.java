/*
 * Dialog click handler that only queues a $17$1 task on urgentExecutor. Clearing the group's
 * messages therefore happens on that executor, not in the click callback, and the clicked button
 * index is never examined.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class GroupChatInfoUIActivity$17 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity this$0;

    GroupChatInfoUIActivity$17(GroupChatInfoUIActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            this.this$0.urgentExecutor.execute(new GroupChatInfoUIActivity$17$1(this));
        }
    }
}
