/*
 * Dialog button handler that only dismisses the dialog; onClick never uses the held activity.
 */
package com.alipay.mobile.pubsvc.ui;

import android.content.DialogInterface;

/**
 * 功能描述：关闭对话框监听器
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final PPChatActivity activity;

    DismissDialogClickListener(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
