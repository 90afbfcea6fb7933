/*
 * Runnable that redraws a ContactRelationActivity's list rows by notifying its adapter, then logs
 * that tag data was applied.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class RefreshTagDataRunnable implements Runnable {
    public static ChangeQuickRedirect redirectTarget;

    final ContactRelationActivity activity;

    public RefreshTagDataRunnable(ContactRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads cursorAdapter without a null check, so the adapter must exist before this runs.
        activity.cursorAdapter.notifyDataSetChanged();
        SocialLogger.info("pb", "assignToAdapter->更新打标数据");
    }
}
