/*
 * UI-thread runnable queued by PARequestForPayActivity_.showAttestationDialog; it runs the parent
 * showAttestationDialog, but only while the activity is not finishing.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

final class ShowErrorTask
    implements Runnable
{

    ShowErrorTask(PARequestForPayActivity_ prequestforpayactivity_, String s)
    {
    	activity = prequestforpayactivity_;
    	message = s;
    }

    @Override
    public final void run()
    {
        if(!activity.isFinishing())
        {
            activity.superShowAttestationDialog(message);
        }
    }

    final PARequestForPayActivity_ activity;
    final String message;
}
