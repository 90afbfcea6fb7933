/*
 * After queuing addFriends, the handler dismisses the dialog at once, without waiting for the task
 * and without showing a progress dialog. The button index which is never read.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobilechat.biz.group.rpc.response.InviteFriendToGroupRes;

/**
 * Dialog button handler that passes the captured invite result res to addFriends on
 * urgentExecutor.
 */
public class GroupChatInfoUIActivity$21 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity this$0;
    final InviteFriendToGroupRes val$res;

    GroupChatInfoUIActivity$21(GroupChatInfoUIActivity this$0, InviteFriendToGroupRes inviteFriendToGroupRes) {
        this.this$0 = this$0;
        this.val$res = inviteFriendToGroupRes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            this.this$0.urgentExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        GroupChatInfoUIActivity$21.this.this$0.addFriends(GroupChatInfoUIActivity$21.this.val$res);
                    }
                }
            });
            // Runs on the clicking thread right after execute returns. Among these handlers, this
            // is the only one that dismisses the dialog it was clicked in.
            dialog.dismiss();
        }
    }
}
