/*
 * Sets the blacklist switch to a fixed state. refreshToggleBunttonState posts it with
 * runOnUiThread, so the RPC and profile code can change the view from background threads.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ShowBlackToggleRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The value is captured at construction, so the switch shows the state as of the call, not any
     * later change.
     */
    final boolean blacked;
    final PrivateChatMsgSettingActivity activity;

    ShowBlackToggleRunnable(PrivateChatMsgSettingActivity privateChatMsgSettingActivity, boolean z) {
        this.activity = privateChatMsgSettingActivity;
        this.blacked = z;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.activity.blackListTable.showToggleButton(this.blacked);
        }
    }
}
