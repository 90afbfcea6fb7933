/*
 * Reacts to the blacklist switch on the chat settings screen. It marks the switch as touched by
 * the user, then passes the new checked state to requestBlackList. That method asks for
 * confirmation before adding, and sends a removal at once.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APAbsTableView;

public class BlackListSwitchListener implements APAbsTableView.OnSwitchListener {
    public static ChangeQuickRedirect patchRedirect;
    final PrivateChatMsgSettingActivity activity;

    BlackListSwitchListener(PrivateChatMsgSettingActivity privateChatMsgSettingActivity) {
        this.activity = privateChatMsgSettingActivity;
    }

    @Override
    public void onSwitchListener(boolean isChecked, View subView) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0), subView}, this, patchRedirect, false, "onSwitchListener(boolean,android.view.View)", new Class[]{Boolean.TYPE, View.class}, Void.TYPE).isSupported) {
            // This is set before requestBlackList, so QueryProfileRunnable checks it and leaves
            // the switch as the user set it.
            this.activity.blackToggled = true;
            this.activity.requestBlackList(isChecked);
        }
    }
}
