/*
 * Dialog button handler that ends location sharing for the current chat, stops location updates
 * for the activity's listener and closes the activity.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ChatMsgBaseActivity$47 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;

    ChatMsgBaseActivity$47(ChatMsgBaseActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            this.activity.closeShareLocation(this.activity.chatType, this.activity.chatId);
            // The null check skips stopLocation when there is no listener; sharing is still closed
            // and the activity still finished.
            if (this.activity.locationListener != null) {
                this.activity.getLBSLocationManagerService().stopLocation(this.activity.locationListener);
            }
            // Finishing comes last, after sharing and location updates have been stopped.
            this.activity.finishCurrentActivity();
        }
    }
}
