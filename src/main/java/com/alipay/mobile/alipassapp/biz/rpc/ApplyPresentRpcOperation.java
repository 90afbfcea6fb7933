package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.manager.present.PresentManager;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassRequestParam;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassApplyPresentPassResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Takes a pass presented to the user; the request holds the relation id.
 */
public final class ApplyPresentRpcOperation extends BaseRpcModel {
    private LoadingMode loadingMode;
    private String loadingText;
    private boolean showFlowTip;

    public ApplyPresentRpcOperation(AlipassRequestParam request) {
        super(PresentManager.class, request);
        this.loadingMode = LoadingMode.CANCELABLE_LOADING;
    }

    @Override
    protected Object requestData(Object service) {
        return new AlipassApplyPresentPassResult(((PresentManager) service).applyPresentPass(((AlipassRequestParam) mRequest).value));
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((AlipassApplyPresentPassResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((AlipassApplyPresentPassResult) getResponse()).resultView;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = loadingMode;
        config.loadingText = loadingText;
        config.showFlowTipOnEmpty = showFlowTip;
        return config;
    }
}
