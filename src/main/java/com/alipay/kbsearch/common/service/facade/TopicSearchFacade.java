package com.alipay.kbsearch.common.service.facade;

public interface TopicSearchFacade {

    com.alipay.kbsearch.common.service.facade.result.SearchResult search(com.alipay.kbsearch.common.service.facade.request.SearchRequest searchRequest);
}
