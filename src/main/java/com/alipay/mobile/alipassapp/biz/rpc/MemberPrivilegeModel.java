/*
 * Queries member privileges from PassManagerV95 and reads the code and display text from the
 * MemberPrivilegeResult. Loading is fixed to the title bar indicator and a flow tip is always
 * shown on an empty result, so callers cannot choose either.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManagerV95;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MemberPrivilegeRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MemberPrivilegeResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class MemberPrivilegeModel extends BaseRpcModel {

    public MemberPrivilegeModel(MemberPrivilegeRequest request) {
        super(PassManagerV95.class, request);
    }

    @Override
    public final String getResultCode() {
        // Returns an empty string instead of null when no response is held; a response of any
        // other type would fail the cast.
        return getResponse() == null ? "" : ((MemberPrivilegeResult)getResponse()).resultCode;
    }

    @Override
    public final String getResultDesc() {
        return getResponse() == null ? "" : ((MemberPrivilegeResult)getResponse()).resultView;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = LoadingMode.TITLEBAR_LOADING;
        rpcRunConfig.showFlowTipOnEmpty = true;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        return ((PassManagerV95)service).queryMemberPrivilege((MemberPrivilegeRequest)mRequest);
    }
}
