package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontent.prod.biz.rpc.service.api.FollowRpcService;
import com.alipay.kbcontent.prod.biz.rpc.service.request.follow.AdminFollowReq;
import com.alipay.kbcontent.prod.biz.rpc.service.response.AdminFollowResp;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Follows or unfollows one target (the request's action: 1 follows, 2 unfollows). The callers
 * toast the outcome themselves, so the call shows no loading.
 */
public class FollowModel extends BaseRpcModel<FollowRpcService, AdminFollowResp, AdminFollowReq> {

    public FollowModel(AdminFollowReq request) {
        super(FollowRpcService.class, request);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        return config;
    }

    @Override
    protected AdminFollowResp requestData(FollowRpcService service) {
        return service.adminFollow(mRequest);
    }
}
