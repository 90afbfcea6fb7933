package com.alipay.kbsearch.biz.rpc.service;

public interface SearchFacade {

    Object search(com.alipay.kbsearch.common.service.facade.request.SearchRequest searchRequest);
}
