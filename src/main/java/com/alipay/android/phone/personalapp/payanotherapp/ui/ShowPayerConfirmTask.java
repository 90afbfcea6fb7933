/*
 * UI-thread runnable queued by PASMSVerificationActivity_.showPayerConfirmAlert; it calls the
 * parent showPayerConfirmAlert with the memo text unless the activity is finishing.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

final class ShowPayerConfirmTask
    implements Runnable
{

    ShowPayerConfirmTask(PASMSVerificationActivity_ pasmsverificationactivity_, String s)
    {
    	activity = pasmsverificationactivity_;
    	message = s;
    }

    @Override
    public final void run()
    {
        if(!activity.isFinishing())
        {
            activity.superShowPayerConfirmAlert(message);
        }
    }

    final PASMSVerificationActivity_ activity;
    final String message;
}
