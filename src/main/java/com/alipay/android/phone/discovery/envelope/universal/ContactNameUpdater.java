/*
 * Runs on the UI thread after QueryContactRunnable finishes a contact lookup. If the fragment is
 * alive, it either reports a missing account and shows the fragment's no-info alert, or shows the
 * target-info row filled with the account's display name.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

public final class ContactNameUpdater implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final QueryContactRunnable queryRunnable;
    final ContactAccount account;

    ContactNameUpdater(QueryContactRunnable queryRunnable, ContactAccount account) {
        this.queryRunnable = queryRunnable;
        this.account = account;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            if (!this.queryRunnable.fragment.isDead()) {
                if (this.account == null) {
                    // A null account reaches this branch whether the lookup returned null or
                    // threw. It is counted in the monitor log before the alert.
                    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_REDENVELOPE", "FORM_FAIL_GET_TARGET_INFO", "1", null);
                    this.queryRunnable.fragment.alertNoInfo();
                } else {
                    // A null or empty display name becomes "", so setText never receives null.
                    String displayName = TextUtils.isEmpty(this.account.getDisplayName()) ? "" : this.account.getDisplayName();
                    this.queryRunnable.fragment.targetInfoLayout.setVisibility(View.VISIBLE);
                    this.queryRunnable.fragment.targetNameView.setText(displayName);
                }
            }
        }
    }
}
