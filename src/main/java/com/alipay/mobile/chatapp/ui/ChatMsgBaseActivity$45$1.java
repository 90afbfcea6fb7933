/*
 * Confirm-button handler for the dialog that $45 shows; it sends empty message 1 to the location
 * handler.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ChatMsgBaseActivity$45$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity$45 this$1;

    ChatMsgBaseActivity$45$1(ChatMsgBaseActivity$45 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // It reaches the chat activity through the outer listener's field. Message 1 is the
            // same one $45 sends directly when no one is sharing location, so confirming continues
            // that path.
            this.this$1.activity.msgActivityHelper.getLocationHandler().sendEmptyMessage(1);
        }
    }
}
