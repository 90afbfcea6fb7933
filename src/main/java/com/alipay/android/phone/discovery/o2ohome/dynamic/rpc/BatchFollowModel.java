package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult;
import com.alipay.kbcontentprod.common.service.rpc.api.follow.BatchFollowRpcService;
import com.alipay.kbcontentprod.common.service.rpc.request.BatchFollowRpcReq;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Follows the authors the follow guide offered, all in one call. The guide is closed before the
 * call and its failures are only logged, so the call shows nothing.
 */
public class BatchFollowModel extends BaseRpcModel<BatchFollowRpcService, BaseResult, BatchFollowRpcReq> {

    public BatchFollowModel(BatchFollowRpcReq request) {
        super(BatchFollowRpcService.class, request);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        config.showFlowTipOnEmpty = false;
        return config;
    }

    @Override
    protected BaseResult requestData(BatchFollowRpcService service) {
        return service.batchFollow(mRequest);
    }
}
