/*
 * Dismiss listener that hands the activity it was built with to the static
 * ChatMsgBaseActivity.onWatchDialogDismiss. The activity arrives through the constructor rather
 * than an outer-instance field, and the dismissed dialog itself is not passed on.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ChatMsgBaseActivity$79 implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity val$activity;

    ChatMsgBaseActivity$79(final ChatMsgBaseActivity activity) {
        this.val$activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            ChatMsgBaseActivity.onWatchDialogDismiss(this.val$activity);
        }
    }
}
