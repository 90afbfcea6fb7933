/*
 * Dialog button handler that dismisses the dialog and then finishes the chat activity, so one tap
 * closes both.
 */
package com.alipay.mobile.pubsvc.ui;

import android.content.DialogInterface;

/**
 * 功能描述：退出对话框监听器
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final PPChatActivity activity;

    ExitDialogClickListener(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
