package com.alipay.mobile.chatapp.ui;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ChatMsgBaseActivity$76 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity this$0;

    ChatMsgBaseActivity$76(ChatMsgBaseActivity chatMsgBaseActivity) {
        this.this$0 = chatMsgBaseActivity;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // While a state is pending, the click goes to startShareLocation and returns, so the
            // content layout is left untouched.
            if (this.this$0.hasPendingState) {
                this.this$0.startShareLocation();
                return;
            }
            // The bar stays hidden on later updates (lbsToolbarHidden).
            this.this$0.lbsToolbarHidden = true;
            // Hides the layout once it is closed; 8 is View.GONE.
            this.this$0.contentLayout.setVisibility(8);
        }
    }
}
