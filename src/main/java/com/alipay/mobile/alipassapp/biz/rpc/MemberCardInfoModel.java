/*
 * Fetches member card information from CardManager, with the loading mode and whether a flow tip
 * shows on an empty result both chosen by the caller at construction. The response is read as a
 * PassInfoResult by the code and description accessors, and requestData passes the stored
 * MemberCardRequest straight to queryMemberCardInfo.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.card.manager.CardManager;
import com.alipay.kabaoprod.biz.mwallet.card.request.MemberCardRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class MemberCardInfoModel extends BaseRpcModel {
    private LoadingMode loadingMode;
    private boolean showFlowTip;

    public MemberCardInfoModel(MemberCardRequest request, LoadingMode loadingMode, boolean showFlowTip) {
        super(CardManager.class, request);
        this.loadingMode = loadingMode;
        this.showFlowTip = showFlowTip;
    }

    @Override
    public final String getResultCode() {
        return getResponse() == null ? "" : ((PassInfoResult)getResponse()).resultCode;
    }

    @Override
    public final String getResultDesc() {
        return getResponse() == null ? "" : ((PassInfoResult)getResponse()).resultView;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = loadingMode;
        // Unlike the pass models that take hideFlowTip, this flag is used as given: true shows the
        // tip on an empty result.
        rpcRunConfig.showFlowTipOnEmpty = showFlowTip;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        return ((CardManager)service).queryMemberCardInfo((MemberCardRequest)mRequest);
    }

}
