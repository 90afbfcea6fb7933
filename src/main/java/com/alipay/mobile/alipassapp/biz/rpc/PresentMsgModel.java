/*
 * Fetches the present message for one pass from PresentManager, keyed by a pass id instead of a
 * request object, and wraps the service result in AlipassPresentMsgResult. The caller supplies the
 * loading mode and loading text, and the flow tip on an empty result is always off.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.manager.present.PresentManager;
import com.alipay.kabaoprod.biz.mwallet.manager.present.result.PresentMsgResult;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassPresentMsgResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * 获取转赠码
 */
public final class PresentMsgModel extends BaseRpcModel {
    private String passId;
    private LoadingMode loadingMode;
    private String loadingText;

    public PresentMsgModel(String passId, LoadingMode loadingMode, String loadingText) {
        // No request object is given to the base class; requestData sends the pass id kept in
        // passId instead.
        super(PresentManager.class, null);
        this.passId = passId;
        this.loadingMode = loadingMode;
        this.loadingText = loadingText;
    }

    @Override
    public final String getResultCode() {
        return getResponse() == null ? "" : ((AlipassPresentMsgResult)getResponse()).resultCode;
    }

    @Override
    public final String getResultDesc() {
        return getResponse() == null ? "" : ((AlipassPresentMsgResult)getResponse()).resultView;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = loadingMode;
        rpcRunConfig.loadingText = loadingText;
        rpcRunConfig.showFlowTipOnEmpty = false;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        // The wrapper is built around whatever the service returns, and the accessors read the
        // wrapper rather than the raw PresentMsgResult.
        PresentMsgResult result = ((PresentManager)service).getPresentMsg(passId);
        return new AlipassPresentMsgResult(result);
    }
}
