/*
 * Loads the peer-pay contact list for PAPrepareToDispatchActivity through RpcRequest's request
 * cycle. Success and failure both dismiss the activity's progress dialog first. Success then hands
 * the reply to the static onContactListLoaded. RPC exceptions go to the activity's static
 * handleRpcException instead of the base class alert.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.text.TextUtils;

import com.alipay.android.phone.personalapp.payanotherapp.util.RpcRequest;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobileprod.biz.peerpaycore.dto.GetPPContactListReq;
import com.alipay.mobileprod.biz.peerpaycore.dto.GetPPContactListResp;

/**
 * 获取联系人列表
 */
final class ContactListRequest extends RpcRequest {
    private final PAPrepareToDispatchActivity activity;

    public ContactListRequest(final PAPrepareToDispatchActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onRpcException(final RpcException ex) {
        PAPrepareToDispatchActivity.handleRpcException(activity, ex);
    }

    @Override
    public void onFail(final Object object) {
        final GetPPContactListResp resp = (GetPPContactListResp) object;
        activity.dismissProgressDialog();
        // A null resp, which follows an RPC exception, only dismisses the dialog because
        // handleRpcException has already run. A reply with an empty memo closes the activity
        // instead of alerting.
        if (resp != null) {
            if (!TextUtils.isEmpty(resp.getMemo())) {
                activity.showErrorAlert(resp.getMemo());
            } else {
                activity.finish();
            }

        }
    }

    @Override
    public void onSuccess(final Object object) {
        final GetPPContactListResp result = (GetPPContactListResp) object;
        activity.dismissProgressDialog();
        PAPrepareToDispatchActivity.onContactListLoaded(activity, result);
    }

    @Override
    public Object doRequest(final Object object) {
        final GetPPContactListReq req = (GetPPContactListReq) object;
        return activity.peerPayCoreService.GetPPContactList(req);
    }

}
