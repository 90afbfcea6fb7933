/*
 * Callback that receives a list of selected ContactAccount entries. For operation 1 with a
 * non-empty list, it shows the adding-people progress dialog and hands the list to
 * host.handleAddSelections on urgentExecutor. Every path after the patch check returns false,
 * whether or not work was queued.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;

import java.util.List;

public class GroupChatInfoUIActivity$20 implements NextOperationCallback {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity host;

    GroupChatInfoUIActivity$20(GroupChatInfoUIActivity host) {
        this.host = host;
    }

    @Override
    public boolean handleNextOperation(int operation, final Activity activity, View next, final List<ContactAccount> contacts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(operation), activity, next, contacts}, this, quickRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[]{Integer.TYPE, Activity.class, View.class, List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Any operation other than 1, or an empty list, returns false at once without showing a
        // dialog. contacts is dereferenced here, so a null list throws NullPointerException.
        if (operation != 1 || contacts.isEmpty()) {
            return false;
        }
        this.host.showProgressDialog(this.host.getString(R.string.adding_people_to_chatroom));
        // The progress dialog is shown first. handleAddSelections then receives the picked list on
        // urgentExecutor.
        this.host.urgentExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    GroupChatInfoUIActivity$20.this.host.handleAddSelections(contacts);
                }
            }
        });
        // false is returned right after queuing, while handleAddSelections may not have run yet,
        // so the caller learns nothing about whether the add succeeded.
        return false;
    }
}
