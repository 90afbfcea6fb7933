/*
 * Share result handler that shows a had_send toast when a share succeeds and does nothing on
 * cancel.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;

public class ChatMsgBaseActivity$60 implements SocialSdkShareService.ShareResultHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;

    ChatMsgBaseActivity$60(ChatMsgBaseActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public boolean onTargetSelected(Activity activity, Bundle data) {
        // This callback does not go through PatchProxy and returns false every time.
        return false;
    }

    @Override
    public void onShareSucceed(Bundle data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // The toast is shown only after success.
            this.activity.toast(this.activity.getString(R.string.had_send), 1);
        }
    }

    @Override
    public void onShareCanceled(Bundle arg0) {
    }
}
