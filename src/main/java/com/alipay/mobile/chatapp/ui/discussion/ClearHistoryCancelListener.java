/*
 * Handles the cancel button of the clear-history dialog. It does nothing, so the stored messages
 * and the recent session are left as they were.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.DialogInterface;

public class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
    final PrivateChatMsgSettingActivity activity;

    ClearHistoryCancelListener(PrivateChatMsgSettingActivity privateChatMsgSettingActivity) {
        this.activity = privateChatMsgSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
