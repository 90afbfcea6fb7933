/*
 * Runs when the add-friend input dialog is cancelled rather than closed by a button, for example
 * with the back key, and closes the host activity.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class AddFriendDialogActivity$5 implements DialogInterface.OnCancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AddFriendDialogActivity val$activity;

    AddFriendDialogActivity$5(AddFriendDialogActivity addFriendDialogActivity) {
        this.val$activity = addFriendDialogActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Closing here keeps the host activity from staying open with no dialog over it.
        if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            this.val$activity.finish();
        }
    }
}
