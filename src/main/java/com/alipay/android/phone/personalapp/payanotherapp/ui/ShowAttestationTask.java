/*
 * UI-thread runnable queued by PASMSVerificationActivity_.showAttestationAlert; it runs the parent
 * showAttestationAlert with the message unless the activity is finishing.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

final class ShowAttestationTask
    implements Runnable
{

    ShowAttestationTask(PASMSVerificationActivity_ pasmsverificationactivity_, String s)
    {
    	activity = pasmsverificationactivity_;
    	message = s;
    }

    @Override
    public final void run()
    {
        if(!activity.isFinishing())
        {
            activity.superShowAttestationAlert(message);
        }
    }

    final PASMSVerificationActivity_ activity;
    final String message;
}
