/*
 * Positive-button handler for the add-friend input dialog. It forwards the typed text to the
 * confirm listener, or closes the activity when no listener was supplied.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APInputDialog;

public class AddFriendDialogActivity$3 implements APInputDialog.OnClickPositiveListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AddFriendDialogActivity val$activity;
    final AddFriendDialogActivity.OnConfirmListener val$listener;

    AddFriendDialogActivity$3(AddFriendDialogActivity addFriendDialogActivity, AddFriendDialogActivity.OnConfirmListener onConfirmListener) {
        this.val$activity = addFriendDialogActivity;
        this.val$listener = onConfirmListener;
    }

    @Override
    public void onClick(String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, "onClick(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // With a listener, the activity stays open here and the listener decides what comes
            // next. The one built during dialog setup sends the request and closes later. Without
            // a listener there is nothing to send.
            if (this.val$listener != null) {
                this.val$listener.onConfirm(content);
            } else {
                this.val$activity.finish();
            }
        }
    }
}
