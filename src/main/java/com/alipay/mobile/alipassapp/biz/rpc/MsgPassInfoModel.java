/*
 * Looks up pass information for a message through PassManager and wraps the service result in
 * AlipassMsgPassInfoResult before handing it to the base flow. The code and description accessors
 * cast the response to that wrapper, not to the raw MsgPassInfoResult, so requestData must keep
 * returning the wrapper. Loading is fixed to a cancelable indicator with no flow tip.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManager;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassInfoQueryReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.MsgPassInfoResult;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassMsgPassInfoRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassMsgPassInfoResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class MsgPassInfoModel extends BaseRpcModel {
    public MsgPassInfoModel(AlipassMsgPassInfoRequest request) {
        super(PassManager.class, request);
    }

    @Override
    public final String getResultCode() {
        return getResponse() == null ? "" : ((AlipassMsgPassInfoResult)getResponse()).resultCode;
    }

    @Override
    public final String getResultDesc() {
        return getResponse() == null ? "" : ((AlipassMsgPassInfoResult)getResponse()).resultView;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = LoadingMode.CANCELABLE_LOADING;
        rpcRunConfig.showFlowTipOnEmpty = false;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        // The request is cast to PassInfoQueryReq although the constructor takes
        // AlipassMsgPassInfoRequest, so the object passed in must be a PassInfoQueryReq at run
        // time.
        MsgPassInfoResult result = ((PassManager)service).queryMsgPassInfo((PassInfoQueryReq)mRequest);
        return new AlipassMsgPassInfoResult(result);
    }
}
