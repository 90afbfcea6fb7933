/*
 * Runs the group pass list query: requestData treats the object it receives as a GroupPassManager
 * and passes the stored GroupPassListReq to queryGroupPassList. The loading mode and empty-result
 * tip flag given at construction are written onto the config the base class builds whenever
 * getRpcRunConfig is called.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.RPCModel;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.GroupPassManager;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassListReq;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class GroupPassListRpcModel extends BaseRpcModel {

    public LoadingMode loadingMode;
    public boolean showFlowTipOnEmpty;

    public GroupPassListRpcModel(GroupPassListReq request, LoadingMode loadingMode, boolean showFlowTipOnEmpty) {
        super(GroupPassManager.class, request);
        this.loadingMode = loadingMode;
        this.showFlowTipOnEmpty = showFlowTipOnEmpty;
    }

    @Override
    protected Object requestData(Object obj) {
        return ((GroupPassManager) obj).queryGroupPassList((GroupPassListReq) mRequest);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        // Both fields overwrite the base config's values on every call.
        config.loadingMode = loadingMode;
        config.showFlowTipOnEmpty = showFlowTipOnEmpty;
        return config;
    }
}
