/*
 * Runnable posted to the message field's queue that asks the input method manager to show the soft
 * keyboard for that field.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.view.inputmethod.InputMethodManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APEditText;

public class AddFriendDialogActivity$6 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AddFriendDialogActivity val$activity;
    final APEditText val$text;

    AddFriendDialogActivity$6(AddFriendDialogActivity addFriendDialogActivity, APEditText aPEditText) {
        this.val$activity = addFriendDialogActivity;
        this.val$text = aPEditText;
    }

    @Override
    public void run() {
        // By the time this runs, the dialog has been shown and laid out. "input_method" is the
        // system service name for the input method manager, and flag 0 requests no special show
        // behavior.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            ((InputMethodManager) this.val$activity.getSystemService("input_method")).showSoftInput(this.val$text, 0);
        }
    }
}
