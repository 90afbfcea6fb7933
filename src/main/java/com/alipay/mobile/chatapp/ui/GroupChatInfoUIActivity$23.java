package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

import java.util.List;

/**
 * Passes list to specialGroupAddPeople when run. The list reference is stored as given, so any change made
 * to it before run() is seen.
 */
public class GroupChatInfoUIActivity$23 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity this$0;
    final List val$list;

    GroupChatInfoUIActivity$23(GroupChatInfoUIActivity this$0, List list) {
        this.this$0 = this$0;
        this.val$list = list;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.this$0.specialGroupAddPeople(this.val$list);
        }
    }
}
