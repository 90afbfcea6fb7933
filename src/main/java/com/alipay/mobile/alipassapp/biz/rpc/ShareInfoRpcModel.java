/*
 * Fetches share information for one pass id through the PassManager proxy, with no request object,
 * and exposes the ShareInfoResult's code and view text.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManager;
import com.alipay.kabaoprod.biz.mwallet.pass.result.ShareInfoResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class ShareInfoRpcModel extends BaseRpcModel {
    private String passId;

    public ShareInfoRpcModel(String passid) {
        // The request given to super is null; the pass id kept in the field is passed straight to
        // getShareInfo instead.
        super(PassManager.class, null);
        this.passId = passid;
    }

    @Override
    protected Object requestData(Object rpcProxy) {

        return ((PassManager) rpcProxy).getShareInfo(passId);

    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((ShareInfoResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((ShareInfoResult) getResponse()).resultView;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        // These settings are fixed rather than chosen by the caller: loading mode UNAWARE and no
        // flow tip on empty.
        config.loadingMode = LoadingMode.UNAWARE;
        config.showFlowTipOnEmpty = false;
        return config;
    }
}
