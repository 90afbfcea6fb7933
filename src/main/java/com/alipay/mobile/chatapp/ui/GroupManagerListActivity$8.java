package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class GroupManagerListActivity$8 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final GroupManagerListActivity this$0;

    GroupManagerListActivity$8(GroupManagerListActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void run() {
        // When no patch handles run(), it redraws the held activity's list.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.this$0.refreshList();
        }
    }
}
