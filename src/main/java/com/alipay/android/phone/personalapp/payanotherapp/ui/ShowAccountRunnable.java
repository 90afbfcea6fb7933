/*
 * Deferred account hand-off to PAPrepareToDispatchActivity_. When run, it calls the static
 * onAccountSelected with the held account. If the activity is already finishing, the account is
 * dropped instead.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

final class ShowAccountRunnable implements Runnable {
    private final PAPrepareToDispatchActivity_ activity;
    private final ContactAccount account;

    ShowAccountRunnable(final PAPrepareToDispatchActivity_ activity, final ContactAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            PAPrepareToDispatchActivity_.onAccountSelected(activity, account);
        }
    }
}
