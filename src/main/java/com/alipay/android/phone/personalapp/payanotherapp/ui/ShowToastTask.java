/*
 * UI-thread runnable queued by PARequestForPayActivity_.showErrorAlert; it runs the parent
 * showErrorAlert with the message and skips it while the activity is finishing.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

final class ShowToastTask
    implements Runnable
{

    ShowToastTask(PARequestForPayActivity_ prequestforpayactivity_, String s)
    {
    	activity = prequestforpayactivity_;
    	message = s;
    }

    @Override
    public final void run()
    {
        if(!activity.isFinishing())
        {
            activity.superShowErrorAlert(message);
        }
    }

    final PARequestForPayActivity_ activity;
    final String message;
}
