package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.manager.present.PresentManager;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassStatusQueryReq;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassPresentStatusRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassPresentStatusResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Asks whether a presented pass can still be taken.
 */
public final class PresentStatusRpcOperation extends BaseRpcModel {
    private LoadingMode loadingMode;
    private String loadingText;
    private boolean showFlowTip;

    public PresentStatusRpcOperation(AlipassPresentStatusRequest request) {
        super(PresentManager.class, request);
        this.loadingMode = LoadingMode.TITLEBAR_LOADING;
    }

    @Override
    protected Object requestData(Object service) {
        return new AlipassPresentStatusResult(((PresentManager) service).queryPresentPassStatus((PassStatusQueryReq) mRequest));
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((AlipassPresentStatusResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((AlipassPresentStatusResult) getResponse()).resultView;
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
