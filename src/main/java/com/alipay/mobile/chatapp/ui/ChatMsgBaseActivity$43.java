/*
 * Contact-picker callback: when the previous operation is 1, it shares the first chosen account's
 * business card through the owning activity.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;

import java.util.List;

public class ChatMsgBaseActivity$43 implements NextOperationCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;

    ChatMsgBaseActivity$43(ChatMsgBaseActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public boolean handleNextOperation(int preOperation, Activity activity, View contextView, List<ContactAccount> chooseAccounts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(preOperation), activity, contextView, chooseAccounts}, this, changeQuickRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[]{Integer.TYPE, Activity.class, View.class, List.class}, Boolean.TYPE);
        // When the patch proxy handles the call, its boxed Boolean result is returned as is.
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only preOperation 1 is acted on. The list must then be non-empty, because get(0) throws
        // IndexOutOfBoundsException on an empty list, and only the first account is used when
        // several are chosen.
        if (preOperation == 1) {
            // this.activity is the owning chat activity, not the Activity parameter that shadows
            // the field name.
            this.activity.shareBusinessCard(chooseAccounts.get(0));
        }
        // The method returns false in every case, including after sharing.
        return false;
    }
}
