/*
 * Handles the confirm button of the add-to-blacklist dialog. It calls requestBlackListRpc, which
 * sends the request on a background thread and sets the switch back if the request fails.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class BlackListConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final PrivateChatMsgSettingActivity activity;

    BlackListConfirmListener(PrivateChatMsgSettingActivity privateChatMsgSettingActivity) {
        this.activity = privateChatMsgSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // This is always true, because requestBlackList shows this dialog only when the switch
            // is turned on.
            this.activity.requestBlackListRpc(true);
        }
    }
}
