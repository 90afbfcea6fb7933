/*
 * Click listener that passes every click to the owning activity's startShareLocation unless a
 * patch handles it. The activity is held in this$0 from construction, and unlike the listener
 * before it, this one neither checks pending state nor hides the content layout.
 */
package com.alipay.mobile.chatapp.ui;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ChatMsgBaseActivity$77 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity this$0;

    ChatMsgBaseActivity$77(ChatMsgBaseActivity chatMsgBaseActivity) {
        this.this$0 = chatMsgBaseActivity;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // Every click that PatchProxy does not take goes to startShareLocation, whatever the
            // pending state.
            this.this$0.startShareLocation();
        }
    }
}
