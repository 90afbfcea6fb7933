/*
 * Sends a write-off request to PassManagerV95 and reports the WriteOffResult's code and display
 * text through the BaseRpcModel accessors. Its run config matches ExchangeModel's: a cancelable
 * loading indicator with empty loading text and no flow tip on an empty result, none of which the
 * caller can set.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManagerV95;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.WriteOffReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.WriteOffResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * 消耗、核销 Pass
 */
public final class WriteOffModel extends BaseRpcModel {

    public WriteOffModel(WriteOffReq request) {
        super(PassManagerV95.class ,request);
    }

    @Override
    public final String getResultCode() {
        return getResponse() == null ? "" : ((WriteOffResult)getResponse()).resultCode;
    }

    @Override
    public final String getResultDesc() {
        return getResponse() == null ? "" : ((WriteOffResult)getResponse()).resultView;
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
        // The result is returned unwrapped, which is why the accessors cast directly to
        // WriteOffResult.
        return ((PassManagerV95)service).doWriteOff((WriteOffReq)mRequest);
    }
}
