package com.alipay.android.phone.personalapp.payanotherapp.ui;

import com.alipay.android.phone.personalapp.payanotherapp.util.RpcRequest;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobileprod.biz.peerpaycore.dto.CheckPeerPayerReq;
import com.alipay.mobileprod.biz.peerpaycore.dto.CheckPeerPayerResp;
import com.alipay.mobileprod.biz.peerpaycore.dto.GetPPContactListReq;

import android.text.TextUtils;

/**
 * The prepare page's check that the applier may ask someone to pay (the request carries the
 * applier's id). Once it passes, the payers asked before are loaded (ContactListRequest); status
 * 600 asks for real-name certification first; any other refusal shows its memo.
 */
final class FriendCheckHelper extends RpcRequest {
    private final PAPrepareToDispatchActivity activity;

    FriendCheckHelper(final PAPrepareToDispatchActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onRpcException(final RpcException ex) {
        PAPrepareToDispatchActivity.handleRpcException(activity, ex);
    }

    @Override
    public void onFail(final Object object) {
        final CheckPeerPayerResp resp = (CheckPeerPayerResp) object;
        activity.dismissProgressDialog();
        if (resp == null) {
            return;
        }
        if (resp.getResultStatus() == 600) {
            activity.showAttestationDialog(resp.getMemo());
        } else if (!TextUtils.isEmpty(resp.getMemo())) {
            activity.showErrorAlert(resp.getMemo());
        } else {
            activity.finish();
        }
    }

    @Override
    public void onSuccess(final Object object) {
        activity.payerDispatchHelper.resetAndExecute(new GetPPContactListReq());
    }

    @Override
    public Object doRequest(final Object object) {
        return activity.peerPayCoreService.checkPeerpayer((CheckPeerPayerReq) object);
    }
}
