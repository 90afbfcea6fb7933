/*
 * Unless PatchProxy reports the click as handled, calls ChatMsgAdapter.access$9300 on the captured
 * adapter and sets hasShutDown on the captured FireModeDialogState. It then saves that state as
 * fastjson JSON through ChatMsgSpManager.setShowFireModeDialogState. Unlike ChatMsgAdapter$2, it
 * has no dialog to dismiss.
 */
package com.alipay.mobile.chatapp.adapter;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.model.FireModeDialogState;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;

public class ChatMsgAdapter$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgAdapter chatMsgAdapter;
    final FireModeDialogState fireModeState;

    ChatMsgAdapter$3(ChatMsgAdapter adapter, FireModeDialogState fireModeDialogState) {
        this.chatMsgAdapter = adapter;
        this.fireModeState = fireModeDialogState;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy
            .proxy(new Object[] { v }, this, changeQuickRedirect, false, "onClick(android.view.View)",
                new Class[] { View.class }, Void.TYPE).isSupported) {
            ChatMsgAdapter.access$9300(this.chatMsgAdapter);
            this.fireModeState.hasShutDown = true;
            // Setting the flag before serializing is what puts hasShutDown as true into the stored
            // JSON.
            ChatMsgSpManager.setShowFireModeDialogState(JSON.toJSONString(this.fireModeState));
        }
    }
}
