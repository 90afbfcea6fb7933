/*
 * UI-thread runnable that hands an ApplyPeerPayResp, its flag and its callback to the parent
 * handleApplyResult through superHandleApplyResult.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import com.alipay.mobile.commonui.widget.SendResultCallback;
import com.alipay.mobileprod.biz.peerpaycore.dto.ApplyPeerPayResp;

final class ShowApplyResultTask
    implements Runnable
{

    ShowApplyResultTask(PASMSVerificationActivity_ pasmsverificationactivity_, ApplyPeerPayResp applypeerpayresp, boolean flag, SendResultCallback sendresultcallback)
    {
    	activity = pasmsverificationactivity_;
    	resp = applypeerpayresp;
    	success = flag;
    	callback = sendresultcallback;
    }

    @Override
    public final void run()
    {
        // A finishing activity drops the result, so on this path the callback receives neither
        // onSuccess nor onFail.
        if(!activity.isFinishing())
        {
            activity.superHandleApplyResult(resp, success, callback);
        }
    }

    final PASMSVerificationActivity_ activity;
    final SendResultCallback callback;
    final ApplyPeerPayResp resp;
    final boolean success;
}
