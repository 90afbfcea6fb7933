/*
 * Fetches the card list over RPC. Through the inherited invoke, a successful reply is kept in the
 * encrypted file cache under the prefix plus GetCardListResp.json.
 */
package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.GetCardListReq;
import com.alipay.mobileprod.biz.transfer.dto.GetCardListResp;

public class GetCardListBiz extends CachedRpcRequest<GetCardListReq, GetCardListResp> {
    private final RpcService rpcService;

    public GetCardListBiz(String cacheIdPrefix, ActivityApplication app) {
        super(cacheIdPrefix + "GetCardListResp.json");
        // Looked up once per instance. If it is null, the resulting exception is caught in
        // fetchCardList.
        rpcService = (RpcService) app.getServiceByInterface(RpcService.class.getName());
    }

    /**
     * 获取银行卡列表
     */
    private GetCardListResp fetchCardList(GetCardListReq req) {
        // Starts as a new, empty response, so an exception from the proxy or the call still
        // returns an object rather than null. invoke caches that object only if its status is 100.
        GetCardListResp resp = new GetCardListResp();
        try {
            // RPC获取CardList
            TransferService transService = rpcService.getRpcProxy(TransferService.class);
            resp = transService.getCardList(req);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("", e);
        }
        return resp;
    }

    @Override
    public final GetCardListResp doRequest(GetCardListReq request) {
        return fetchCardList(request);
    }

    /**
     * Builds the request from the product type alone and goes through invoke rather than
     * doRequest, so a successful reply is cached too.
     */
    public final GetCardListResp getCardList2(String productBizType) {
        GetCardListReq req = new GetCardListReq();
        req.productBizType = productBizType;
        return invoke(req);
    }
}
