/*
 * Carries the flag and callback from PASMSVerificationActivity_.applyPeerPay to the parent
 * applyPeerPay, so the ApplyPeerPayReq RPC runs on a background thread.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import com.alipay.mobile.commonui.widget.SendResultCallback;

final class SendCodeTask extends com.googlecode.androidannotations.api.BackgroundExecutor.Task
{

    SendCodeTask(PASMSVerificationActivity_ pasmsverificationactivity_, String s, String s1, boolean flag, SendResultCallback sendresultcallback)
    {
        super(s, 0, s1);
    	activity = pasmsverificationactivity_;
        needResend = flag;
        callback = sendresultcallback;
    }

    @Override
    public final void execute()
    {
        try
        {
            activity.superApplyPeerPay(needResend, callback);
        }
        catch(Throwable throwable)
        {
            // An RpcException rethrown by the parent, or any other Throwable, goes to the default
            // uncaught-exception handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    final PASMSVerificationActivity_ activity;
    final SendResultCallback callback;
    final boolean needResend;
}
