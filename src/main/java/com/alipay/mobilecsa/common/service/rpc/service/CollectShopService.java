package com.alipay.mobilecsa.common.service.rpc.service;

public interface CollectShopService {

    com.alipay.mobilecsa.common.service.rpc.response.merchant.CollectShopPageResponse queryCollectShopListByPage(com.alipay.mobilecsa.common.service.rpc.request.CollectShopPageRequest collectShopPageRequest);
}
