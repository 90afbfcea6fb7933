package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManager;
import com.alipay.kabaoprod.biz.mwallet.pass.result.DeletePassResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Deletes one pass by its id.
 */
public final class DeletePassRequest extends BaseRpcModel {
    private LoadingMode loadingMode;
    private String loadingText;
    private boolean showFlowTip;
    private String passId;

    public DeletePassRequest(String request, LoadingMode loadingMode, String loadingText) {
        super(PassManager.class, request);
        this.passId = request;
        this.loadingMode = loadingMode;
        this.loadingText = loadingText;
    }

    @Override
    protected Object requestData(Object service) {
        return ((PassManager) service).deletePass(passId);
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((DeletePassResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((DeletePassResult) getResponse()).resultView;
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
