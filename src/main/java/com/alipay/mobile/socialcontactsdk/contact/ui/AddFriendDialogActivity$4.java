/*
 * Negative-button handler for the add-friend input dialog. It hides the soft keyboard bound to the
 * message field, tells the confirm listener about the cancel, then closes the activity.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APInputDialog;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;

public class AddFriendDialogActivity$4 implements APInputDialog.OnClickNegativeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AddFriendDialogActivity val$activity;
    final AddFriendDialogActivity.OnConfirmListener val$listener;
    final APEditText val$text;

    AddFriendDialogActivity$4(AddFriendDialogActivity addFriendDialogActivity, APEditText aPEditText, AddFriendDialogActivity.OnConfirmListener onConfirmListener) {
        this.val$activity = addFriendDialogActivity;
        this.val$text = aPEditText;
        this.val$listener = onConfirmListener;
    }

    @Override
    public void onClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
            // The keyboard is hidden before finishing so it does not stay up over the screen
            // underneath.
            KeyBoardUtil.hideKeyBoard(this.val$activity, this.val$text);
            if (this.val$listener != null) {
                this.val$listener.onCancel();
            }
            // finish runs even when there is no listener. The listener built during dialog setup
            // also calls finish from its onCancel.
            this.val$activity.finish();
        }
    }
}
