package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.card.manager.CardManager;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardPreviewRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Previews a card before the user takes it.
 */
public final class CardPreviewRpc extends BaseRpcModel {
    private LoadingMode loadingMode;
    private String loadingText;
    private boolean showFlowTip;

    public CardPreviewRpc(CardPreviewRequest request) {
        super(CardManager.class, request);
        this.loadingMode = LoadingMode.TITLEBAR_LOADING;
        this.showFlowTip = true;
    }

    @Override
    protected Object requestData(Object service) {
        return ((CardManager) service).previewMemberCard((CardPreviewRequest) mRequest);
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((PassInfoResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((PassInfoResult) getResponse()).resultView;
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
