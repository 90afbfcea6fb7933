/*
 * Callback from the new card flow that reloads the account list, stamped with the current time in
 * milliseconds, only when a card was actually created.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallback;

final class AccountNewCardCallback
    implements NewExpressCardCallback
{

    final TallyAccountActivity activity;

    AccountNewCardCallback(TallyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean created) {
        if (created) {
            activity.loadAccounts(System.currentTimeMillis());
        }
    }
}
