package com.alipay.kbevaluation.common.service.rpc.api.rank;

public interface RankQueryRpcService {

    com.alipay.kbevaluation.common.service.rpc.result.rank.RankQueryRpcResp queryRankInfo(com.alipay.kbevaluation.common.service.rpc.request.rank.RankQueryRpcReq rankQueryRpcReq);
}
