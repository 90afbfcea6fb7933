/*
 * Handles the cancel button of the add-to-blacklist dialog that requestBlackList in
 * PrivateChatMsgSettingActivity shows after the switch is turned on. It sets the blacklist switch
 * back to off.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class BlackListCancelListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final PrivateChatMsgSettingActivity activity;

    BlackListCancelListener(PrivateChatMsgSettingActivity privateChatMsgSettingActivity) {
        this.activity = privateChatMsgSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Only the switch is reset. No request is sent, and contactAccount keeps its old
            // blacked value.
            this.activity.blackListTable.showToggleButton(false);
        }
    }
}
