package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontentprod.common.service.rpc.api.content.HeadlineQueryRpcService;
import com.alipay.kbcontentprod.common.service.rpc.request.RecommendAuthorRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.RecommendAuthorResp;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Asks for the authors to recommend to a new user near the given place; the follow guide shows
 * them only when some come back, so the call itself shows nothing.
 */
public class RecommendAuthorModel extends BaseRpcModel<HeadlineQueryRpcService, RecommendAuthorResp, RecommendAuthorRpcReq> {

    public RecommendAuthorModel(RecommendAuthorRpcReq request) {
        super(HeadlineQueryRpcService.class, request);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        config.showFlowTipOnEmpty = false;
        return config;
    }

    @Override
    protected RecommendAuthorResp requestData(HeadlineQueryRpcService service) {
        return service.recommendAuthor(mRequest);
    }
}
