/*
 * Sends a peer-pay application through the activity's peerPayCoreService and turns the reply into
 * UI on PARequestForPayActivity. RpcRequest.executeRequest calls doRequest first. It then calls
 * onSuccess when the reply status is 100, and onFail otherwise, including with null after an RPC
 * exception. Failures re-enable the pay button and then branch on the status.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.phone.personalapp.R;
import com.alipay.android.phone.personalapp.payanotherapp.util.LogAgentUtil;
import com.alipay.android.phone.personalapp.payanotherapp.util.RpcRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileprod.biz.peerpaycore.dto.ApplyPeerPayReq;
import com.alipay.mobileprod.biz.peerpaycore.dto.ApplyPeerPayResp;

final class ApplyPeerPayRequest extends RpcRequest {

    /**
     * Package-visible so BindPhoneClickListener can reach the activity's application context
     * through this request.
     */
    final PARequestForPayActivity activity;

    public ApplyPeerPayRequest(final PARequestForPayActivity activity, final Activity relatedActivity) {
        super(relatedActivity);
        this.activity = activity;
    }

    @Override
    public void onFail(final Object object) {
        // resp is null when doRequest threw or returned nothing; then only the log line and the
        // button re-enable happen.
        final ApplyPeerPayResp resp = (ApplyPeerPayResp) object;
        LoggerFactory.getTraceLogger().error("PayAnotherApp", "rpc onFail " + resp);
        activity.enablePayButton();
        if (resp != null) {
            final String memo = resp.getMemo();
            // Statuses 600, 19010 and 19013 each get their own handling. Any other status shows
            // the memo only when it is non-empty, so an empty memo leaves just the log entry.
            if (resp.getResultStatus() == 600) {
                activity.showAttestationDialog(memo);
            } else if (resp.getResultStatus() == 19010) {
                activity.openSmsVerification(resp.riskId);
            } else if (resp.getResultStatus() == 19013) {// 提示绑定手机
                activity.alert("", activity.getResources().getString(R.string.pa_no_bindmobile_tip), "绑定手机",
                        new BindPhoneClickListener(this), "取消", null);
            } else {
                if (!TextUtils.isEmpty(memo)) {
                    activity.showErrorAlert(memo);
                }
            }
        }
    }

    @Override
    public void onSuccess(final Object object) {
        final ApplyPeerPayResp resp = (ApplyPeerPayResp) object;
        LogAgentUtil.logPageOpen("agentPayApplySuccessView", "", "");
        // Unlike onFail, this path does not call enablePayButton; the static resetPayButton
        // restores the button instead.
        PARequestForPayActivity.resetPayButton();
        activity.showSuccessToast(resp.getMemo());
    }

    @Override
    public Object doRequest(final Object object) {
        final ApplyPeerPayReq req = (ApplyPeerPayReq) object;
        return activity.peerPayCoreService.appleyPeerpay(req);
    }

}
