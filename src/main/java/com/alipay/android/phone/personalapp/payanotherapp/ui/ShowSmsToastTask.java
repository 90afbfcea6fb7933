/*
 * UI-thread runnable queued by PASMSVerificationActivity_.showToast; it shows the parent's custom
 * toast with the message unless the activity is finishing.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

final class ShowSmsToastTask
    implements Runnable
{

    ShowSmsToastTask(PASMSVerificationActivity_ pasmsverificationactivity_, String s)
    {
    	activity = pasmsverificationactivity_;
    	message = s;
    }

    @Override
    public final void run()
    {
        if(!activity.isFinishing())
        {
            activity.superShowToast(message);
        }
    }

    final PASMSVerificationActivity_ activity;
    final String message;
}
