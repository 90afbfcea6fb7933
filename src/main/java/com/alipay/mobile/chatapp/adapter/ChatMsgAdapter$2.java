/*
 * Click listener for the AUImageDialog it is given. Unless PatchProxy reports the click as
 * handled, it calls ChatMsgAdapter.access$9300 on the captured adapter. It then marks the captured
 * FireModeDialogState as shut down, dismisses the dialog and hands the state to ChatMsgSpManager.
 */
package com.alipay.mobile.chatapp.adapter;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.chatapp.model.FireModeDialogState;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;

public class ChatMsgAdapter$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgAdapter chatMsgAdapter;
    final FireModeDialogState fireModeState;
    final AUImageDialog dialog;

    ChatMsgAdapter$2(ChatMsgAdapter adapter, FireModeDialogState fireModeDialogState,
        AUImageDialog dialog) {
        this.chatMsgAdapter = adapter;
        this.fireModeState = fireModeDialogState;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy
            .proxy(new Object[] { v }, this, changeQuickRedirect, false, "onClick(android.view.View)",
                new Class[] { View.class }, Void.TYPE).isSupported) {
            ChatMsgAdapter.access$9300(this.chatMsgAdapter);
            this.fireModeState.hasShutDown = true;
            this.dialog.dismiss();
            // The state is serialized with fastjson only after hasShutDown is set, so the stored
            // JSON carries true. The same state object is also changed in memory for every other
            // holder of that reference.
            ChatMsgSpManager.setShowFireModeDialogState(JSON.toJSONString(this.fireModeState));
        }
    }
}
