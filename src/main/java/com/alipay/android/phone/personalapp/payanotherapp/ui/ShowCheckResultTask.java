/*
 * UI-thread runnable that passes a CheckPeerPayerResp and the checked ContactAccount to the parent
 * onCheckResult through superOnCheckResult.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobileprod.biz.peerpaycore.dto.CheckPeerPayerResp;

final class ShowCheckResultTask
    implements Runnable
{

    ShowCheckResultTask(PARequestForPayActivity_ prequestforpayactivity_, CheckPeerPayerResp checkpeerpayerresp, ContactAccount contactaccount)
    {
    	activity = prequestforpayactivity_;
    	resp = checkpeerpayerresp;
    	account = contactaccount;
    }

    @Override
    public final void run()
    {
        // Skipped once the activity is finishing, so a late check response does not touch a
        // closing screen.
        if(!activity.isFinishing())
        {
            activity.superOnCheckResult(resp, account);
        }
    }

    final PARequestForPayActivity_ activity;
    final ContactAccount account;
    final CheckPeerPayerResp resp;
}
