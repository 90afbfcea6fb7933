/*
 * Wraps a call to refreshList on one GroupManagerListActivity as a Runnable, so the refresh can be
 * handed to code that takes tasks.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class RefreshListRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Strong reference held for as long as the runnable lives.
     */
    final GroupManagerListActivity activity;

    RefreshListRunnable(GroupManagerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When no patch handles run(), it redraws the held activity's list.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.activity.refreshList();
        }
    }
}
