/*
 * Listener handed to the batch add-friend dialog: confirming shows a progress dialog and sends the
 * batch request with the typed message, and cancelling closes the activity.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class AddFriendDialogActivity$1 implements AddFriendDialogActivity.OnConfirmListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AddFriendDialogActivity val$activity;

    AddFriendDialogActivity$1(AddFriendDialogActivity addFriendDialogActivity) {
        this.val$activity = addFriendDialogActivity;
    }

    @Override
    public final void onConfirm(String content) {
        // The progress dialog goes up before sendBatchAddRpc because the instance is really an
        // AddFriendDialogActivity_, which moves the request onto a background task; that task
        // dismisses the dialog when the request finishes.
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, "onConfirm(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            this.val$activity.showProgressDialog(null);
            this.val$activity.sendBatchAddRpc(content);
        }
    }

    @Override
    public final void onCancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCancel()", new Class[0], Void.TYPE).isSupported) {
            this.val$activity.finish();
        }
    }
}
