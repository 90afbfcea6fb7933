/*
 * Handles clicks on the clear-history row. It only opens the confirmation dialog built by
 * showClearDialog; the deletion happens in ClearHistoryConfirmListener once the user confirms.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ClearHistoryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final PrivateChatMsgSettingActivity activity;

    ClearHistoryClickListener(PrivateChatMsgSettingActivity privateChatMsgSettingActivity) {
        this.activity = privateChatMsgSettingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            this.activity.showClearDialog();
        }
    }
}
