/*
 * Runs the parent activity's checkPeerPayer for one contact on a background thread;
 * PARequestForPayActivity_.checkPeerPayer builds this task and hands it to BackgroundExecutor.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

final class CheckPayerTask extends com.googlecode.androidannotations.api.BackgroundExecutor.Task
{

    CheckPayerTask(PARequestForPayActivity_ prequestforpayactivity_, String s, String s1, ContactAccount contactaccount)
    {
        super(s, 0, s1);
    	activity = prequestforpayactivity_;
    	account = contactaccount;
    }

    @Override
    public final void execute()
    {
        try
        {
            // Any Throwable from the check goes to the current thread's default uncaught-exception
            // handler instead of leaving execute.
            activity.superCheckPeerPayer(account);
        }
        catch(Throwable throwable)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    final PARequestForPayActivity_ activity;
    final ContactAccount account;
}
