/*
 * Sends an exchange request to PassManagerV95 and exposes the returned ExchangeResult's code and
 * display text through the BaseRpcModel accessors. The run config is fixed rather than chosen by
 * the caller: a cancelable loading indicator with empty text and no flow tip on an empty result.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManagerV95;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExchangeReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExchangeResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class ExchangeModel extends BaseRpcModel {

    public ExchangeModel(ExchangeReq request) {
        super(PassManagerV95.class, request);
    }

    @Override
    public final String getResultCode() {
        return getResponse() == null ? "" : ((ExchangeResult)getResponse()).resultCode;
    }

    @Override
    public final String getResultDesc() {
        return getResponse() == null ? "" : ((ExchangeResult)getResponse()).resultView;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = LoadingMode.CANCELABLE_LOADING;
        rpcRunConfig.loadingText = "";
        rpcRunConfig.showFlowTipOnEmpty = false;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        // The cast relies on mRequest holding the ExchangeReq given to the constructor; any other
        // request type fails here with ClassCastException.
        return ((PassManagerV95)service).exchange((ExchangeReq)mRequest);
    }
}
