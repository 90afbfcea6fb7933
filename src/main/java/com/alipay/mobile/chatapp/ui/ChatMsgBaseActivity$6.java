/*
 * Runnable that switches the activity's main view to software layer rendering.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ChatMsgBaseActivity$6 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;

    ChatMsgBaseActivity$6(ChatMsgBaseActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // 1 is View.LAYER_TYPE_SOFTWARE; a null Paint makes the layer use its default paint.
            this.activity.mainView.setLayerType(1, null);
        }
    }
}
