package com.alipay.kbsearch.biz.rpc.service;

public interface SearchFacade {

    com.alipay.kbsearch.common.service.facade.result.SearchResult search(com.alipay.kbsearch.common.service.facade.request.SearchRequest searchRequest);
}
