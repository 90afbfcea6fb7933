/*
 * UI-thread runnable queued by PARequestForPayActivity_.onAccountSelected. It hands the chosen
 * ContactAccount to the parent onAccountSelected through superOnAccountSelected, and skips the
 * call when the activity is finishing.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

final class ShowPayerTask
    implements Runnable
{

    ShowPayerTask(PARequestForPayActivity_ prequestforpayactivity_, ContactAccount contactaccount)
    {
    	activity = prequestforpayactivity_;
    	account = contactaccount;
    }

    @Override
    public final void run()
    {
        if(!activity.isFinishing())
        {
            activity.superOnAccountSelected(account);
        }
    }

    final PARequestForPayActivity_ activity;
    final ContactAccount account;
}
