/*
 * Requests a pass preview from ThirdEvoucherCreateManager and wraps the PassInfoResult in
 * AlipassPassPreviewDetailResult, which the code and description accessors then read. The run
 * config is fixed: title bar loading, with a flow tip shown whenever the result is empty.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.ThirdEvoucherCreateManager;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassPreviewReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassPassPreviewDetailRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassPassPreviewDetailResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Rpc for the pass preview detail.
 *
 */
public final class PassPreviewDetailModel extends BaseRpcModel {
    public PassPreviewDetailModel(AlipassPassPreviewDetailRequest request) {
        super(ThirdEvoucherCreateManager.class, request);
    }

    @Override
    public final String getResultCode() {
        // The cast targets the wrapper that requestData returns; returning the raw PassInfoResult
        // there would make this throw ClassCastException.
        return getResponse() == null ? "" : ((AlipassPassPreviewDetailResult)getResponse()).resultCode;
    }

    @Override
    public final String getResultDesc() {
        return getResponse() == null ? "" : ((AlipassPassPreviewDetailResult)getResponse()).resultView;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = LoadingMode.TITLEBAR_LOADING;
        rpcRunConfig.showFlowTipOnEmpty = true;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        // The request is used as a PassPreviewReq although the constructor takes
        // AlipassPassPreviewDetailRequest, so that object must be a PassPreviewReq at run time.
        PassInfoResult result = ((ThirdEvoucherCreateManager)service).queryPassPreviewInfo((PassPreviewReq)mRequest);
        return new AlipassPassPreviewDetailResult(result);
    }
}
