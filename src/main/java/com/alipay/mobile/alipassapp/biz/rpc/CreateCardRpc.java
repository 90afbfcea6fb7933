package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.card.manager.CardManager;
import com.alipay.kabaoprod.biz.mwallet.card.request.MemberCardRequest;
import com.alipay.kabaoprod.biz.mwallet.card.result.CreateCardResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Opens a member card for the user.
 */
public final class CreateCardRpc extends BaseRpcModel {
    private LoadingMode loadingMode;
    private String loadingText;
    private boolean showFlowTip;

    public CreateCardRpc(MemberCardRequest request) {
        super(CardManager.class, request);
        this.loadingMode = LoadingMode.CANCELABLE_LOADING;
    }

    @Override
    protected Object requestData(Object service) {
        return ((CardManager) service).createCard((MemberCardRequest) mRequest);
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((CreateCardResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((CreateCardResult) getResponse()).resultView;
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
