package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManagerV95;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Refreshes one card; with a cached copy on screen no flow tip is shown.
 */
public final class CardInfoRpc extends BaseRpcModel {
    private LoadingMode loadingMode;
    private String loadingText;
    private boolean showFlowTip;

    public CardInfoRpc(CardInfoRequest request, LoadingMode loadingMode, boolean hasCache) {
        super(PassManagerV95.class, request);
        this.loadingMode = loadingMode;
        this.showFlowTip = !hasCache;
    }

    @Override
    protected Object requestData(Object service) {
        return ((PassManagerV95) service).queryCardInfo((CardInfoRequest) mRequest);
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((CardInfoResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((CardInfoResult) getResponse()).resultView;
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
