package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManager;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassAddReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassAddResult;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassAddPassRequest;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Adds the previewed pass to the user's passes.
 */
public final class AddPassOperation extends BaseRpcModel {
    private LoadingMode loadingMode;
    private String loadingText;
    private boolean showFlowTip;

    public AddPassOperation(AlipassAddPassRequest request, String loadingText) {
        super(PassManager.class, request);
        this.loadingMode = LoadingMode.CANCELABLE_LOADING;
        this.loadingText = loadingText;
    }

    @Override
    protected Object requestData(Object service) {
        return ((PassManager) service).addPass((PassAddReq) mRequest);
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((PassAddResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((PassAddResult) getResponse()).resultView;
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
