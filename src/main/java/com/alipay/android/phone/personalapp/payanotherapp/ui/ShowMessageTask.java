/*
 * UI-thread runnable queued by showSuccessToast in PARequestForPayActivity_; it runs the parent
 * showSuccessToast with the message unless the activity is finishing.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

final class ShowMessageTask
    implements Runnable
{

    ShowMessageTask(PARequestForPayActivity_ prequestforpayactivity_, String s)
    {
    	activity = prequestforpayactivity_;
    	message = s;
    }

    @Override
    public final void run()
    {
        if(!activity.isFinishing())
        {
            activity.superShowSuccessToast(message);
        }
    }

    final PARequestForPayActivity_ activity;
    final String message;
}
