/*
 * Background task created by PARequestForPayActivity_.applyPeerPay that runs the parent
 * applyPeerPay through superApplyPeerPay off the UI thread.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

final class LoadDataTask extends com.googlecode.androidannotations.api.BackgroundExecutor.Task
{

    LoadDataTask(PARequestForPayActivity_ prequestforpayactivity_, String s, String s1)
    {
        super(s, 0, s1);
    	activity = prequestforpayactivity_;
    }

    @Override
    public final void execute()
    {
        try
        {
            activity.superApplyPeerPay();
        }
        catch(Throwable throwable)
        {
            // Failures go to the default uncaught-exception handler of the current thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    final PARequestForPayActivity_ activity;
}
