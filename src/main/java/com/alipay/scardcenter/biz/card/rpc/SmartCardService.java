package com.alipay.scardcenter.biz.card.rpc;

import com.alipay.scardcenter.biz.card.rpc.req.CardConfigRequest;
import com.alipay.scardcenter.biz.card.rpc.req.CardFunctionRequest;
import com.alipay.scardcenter.biz.card.rpc.req.CardServiceRequest;
import com.alipay.scardcenter.biz.card.rpc.resp.CardConfigResponse;
import com.alipay.scardcenter.biz.card.rpc.resp.CardFunctionResponse;
import com.alipay.scardcenter.biz.card.rpc.resp.CardServiceResponse;

/**
 * RPC facade of the smart card centre (city cards): card functions and templates, card services
 * (issue, load, scripts) and card configuration.
 */
public interface SmartCardService {
    CardFunctionResponse queryCardFunction(CardFunctionRequest request);

    CardServiceResponse processCardService(CardServiceRequest request);

    CardConfigResponse queryCardConfig(CardConfigRequest request);
}
