/*
 * Sends a pass-share request through the PresentManagerV96 proxy and reports the PassShareResult's
 * code and view text, with "" standing in when there is no response. The caller supplies the
 * loading mode and loading text, and the empty-result flow tip stays off.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.manager.present.PresentManagerV96;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class PassShareRpcModel extends BaseRpcModel {
    private LoadingMode loadingMode;
    private String      loadingText;

    public PassShareRpcModel(PassShareReq requestData, LoadingMode loadingMode, String loadingText) {
        super(PresentManagerV96.class, requestData);
        this.loadingMode = loadingMode;
        this.loadingText = loadingText;
    }

    @Override
    protected Object requestData(Object rpcProxy) {
        // mRequest is the PassShareReq handed to super, cast back here; any other request type
        // would fail the cast.
        return ((PresentManagerV96) rpcProxy).passShare((PassShareReq) mRequest);
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((PassShareResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((PassShareResult) getResponse()).resultView;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        // Starts from the base config and overrides only these three settings, leaving the rest as
        // the superclass built them.
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = loadingMode;
        config.loadingText = loadingText;
        config.showFlowTipOnEmpty = false;
        return config;
    }
}
