/*
 * Click handler for the title bar send button: when the activity has a target userId, it shows a
 * progress dialog and starts sendVerify with the typed text.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class FriendVerifyActivitySendListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final FriendVerifyActivity activity;

    FriendVerifyActivitySendListener(FriendVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty userId makes the tap do nothing, so no dialog is opened without a request to
        // dismiss it.
        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(this.activity.userId)) {
            this.activity.showProgressDialog(null);
            this.activity.sendVerify(this.activity.verifyMsgInput.getInputedText());
        }
    }
}
