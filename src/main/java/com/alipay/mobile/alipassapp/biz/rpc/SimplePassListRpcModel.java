/*
 * Queries the simple pass list through the PassManagerV95 proxy and exposes the
 * SimplePassListResult's code and view text, with "" when there is no response. Unlike the share
 * and present models, the caller decides both the loading mode and whether the empty-result flow
 * tip shows.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManagerV95;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.SimplePassListReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.SimplePassListResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class SimplePassListRpcModel extends BaseRpcModel {
    private LoadingMode loadingMode;
    private boolean     flowTipOnEmpty;

    public SimplePassListRpcModel(SimplePassListReq requestData, LoadingMode loadingMode, boolean flowTipOnEmpty) {
        super(PassManagerV95.class, requestData);
        this.loadingMode = loadingMode;
        this.flowTipOnEmpty = flowTipOnEmpty;
    }

    @Override
    protected Object requestData(Object rpcProxy) {
        // Casts mRequest back to the SimplePassListReq passed to the constructor; the proxy must
        // be a PassManagerV95.
        return ((PassManagerV95) rpcProxy).querySimplePassList((SimplePassListReq) mRequest);
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((SimplePassListResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((SimplePassListResult) getResponse()).resultView;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = loadingMode;
        // Set from the constructor flag on each call, overriding whatever the base config held.
        config.showFlowTipOnEmpty = flowTipOnEmpty;
        return config;
    }
}
