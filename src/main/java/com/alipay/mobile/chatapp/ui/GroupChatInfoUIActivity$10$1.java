/*
 * Worker task for the top-chat switch: it sends the chosen checked value for groupId through
 * contactService.markFriendOrGroupTop, then redraws topChatSwitch with showSwitchItem based on the
 * outcome. Depending on the returned value, the switch either keeps the user's choice or flips
 * back, and only the keeping path also writes the choice into groupInfo.top.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.rpc.RpcException;

public class GroupChatInfoUIActivity$10$1 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity$10 this$1;
    final boolean val$checked;

    GroupChatInfoUIActivity$10$1(GroupChatInfoUIActivity$10 this$1, boolean checked) {
        this.this$1 = this$1;
        this.val$checked = checked;
    }

    @Override
    public void run() {
        boolean on = true;
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            boolean mark;
            try {
                // A non-null return redraws the switch as !checked and leaves groupInfo.top
                // unchanged; for example, checked=true shows it off. A null return redraws it as
                // checked and stores checked in groupInfo.top.
                if (this.this$1.this$0.contactService.markFriendOrGroupTop(2, this.this$1.this$0.groupId, this.val$checked) != null) {
                    GroupChatInfoUIActivity groupChatInfoUIActivity = this.this$1.this$0;
                    if (this.val$checked) {
                        mark = false;
                    } else {
                        mark = true;
                    }
                    groupChatInfoUIActivity.showSwitchItem(this.this$1.this$0.topChatSwitch, mark);
                } else {
                    GroupChatInfoUIActivity groupChatInfoUIActivity = this.this$1.this$0;
                    if (this.val$checked) {
                        mark = true;
                    } else {
                        mark = false;
                    }
                    groupChatInfoUIActivity.showSwitchItem(this.this$1.this$0.topChatSwitch, mark);
                    ((GroupChatInfoUIActivity) this.this$1.this$0).groupInfo.top = this.val$checked;
                }
            } catch (RpcException e) {
                // An RpcException also flips the switch back to !checked. It is then rethrown, so
                // it still leaves run() on the executor thread.
                GroupChatInfoUIActivity groupChatInfoUIActivity2 = this.this$1.this$0;
                boolean revert = !this.val$checked ? on : false;
                groupChatInfoUIActivity2.showSwitchItem(this.this$1.this$0.topChatSwitch, revert);
                throw e;
            }
        }
    }
}
