package com.alipay.kbsearch.biz.rpc.service;

public interface HeadlineQAFacade {

    com.alipay.kbsearch.common.service.facade.result.SearchResult queryShop(com.alipay.kbsearch.common.service.facade.request.CommonShopSearchRequest commonShopSearchRequest);

    /** The life circle's questions for the request's query (none: the questions recommended in the city). */
    com.alipay.kbsearch.common.service.facade.result.SearchResult queryQuestion(com.alipay.kbsearch.common.service.facade.request.CommonShopSearchRequest commonShopSearchRequest);

    com.alipay.kbsearch.common.service.facade.result.SearchResult queryUserConsumptionShops(com.alipay.kbsearch.common.service.facade.request.CommonShopSearchRequest commonShopSearchRequest);
}
