package com.alipay.kbsearch.biz.rpc.service;

public interface HeadlineQAFacade {

    Object queryShop(com.alipay.kbsearch.common.service.facade.request.CommonShopSearchRequest commonShopSearchRequest);

    Object queryUserConsumptionShops(com.alipay.kbsearch.common.service.facade.request.CommonShopSearchRequest commonShopSearchRequest);
}
