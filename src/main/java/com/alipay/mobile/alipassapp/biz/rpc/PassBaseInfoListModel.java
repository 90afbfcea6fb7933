/*
 * Queries the pass list for a channel through PassManager and reports the PassBaseInfoListResult's
 * code and display text. The caller picks the loading mode at construction, while the flow tip on
 * an empty result is always off.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManager;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassBaseInfoListReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassBaseInfoListResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class PassBaseInfoListModel extends BaseRpcModel {
    /**
     * Held only to be copied into the run config each time getRpcRunConfig builds it.
     */
    private LoadingMode loadingMode;

    public PassBaseInfoListModel(PassBaseInfoListReq request, LoadingMode loadingMode) {
        super(PassManager.class, request);
        this.loadingMode = loadingMode;
    }

    @Override
    public final String getResultCode() {
        // An absent response gives an empty code, so status checks need no null guard.
        return getResponse() == null ? "" : ((PassBaseInfoListResult)getResponse()).resultCode;
    }

    @Override
    public final String getResultDesc() {
        return getResponse() == null ? "" : ((PassBaseInfoListResult)getResponse()).resultView;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = loadingMode;
        rpcRunConfig.showFlowTipOnEmpty = false;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        return ((PassManager)service).queryPassListByChannelId((PassBaseInfoListReq)mRequest);
    }
}
