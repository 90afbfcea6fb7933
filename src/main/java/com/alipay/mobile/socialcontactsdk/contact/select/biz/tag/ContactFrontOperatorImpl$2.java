/*
 * Background refresh that the front-list operator queues on the urgent executor in local mode: it
 * fetches the front user list by RPC, and if that succeeds while the activity is still open, it
 * rebuilds the combined cursor and hands it to the activity.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz.tag;

import android.database.Cursor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

import java.util.List;

public class ContactFrontOperatorImpl$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ContactFrontOperatorImpl operator;

    ContactFrontOperatorImpl$2(ContactFrontOperatorImpl this$0) {
        this.operator = this$0;
    }

    @Override
    public void run() {
        boolean isSupport = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported;
        if (isSupport) {
            return;
        }
        // Passing true makes the RPC method store the full, unfiltered list in the KV cache before
        // it is combined here; null means the request failed.
        List frontUserList = this.operator.getFrontUserListByRpc(true);
        if (frontUserList != null && !this.operator.relationActivity.isFinishing()) {
            Cursor combinedCursor = ContactFrontOperatorImpl.access$8600(this.operator, this.operator.relationActivity.loadFriendCursor(), frontUserList);
            this.operator.relationActivity.updateFrontUserList(combinedCursor);
        }
    }
}
