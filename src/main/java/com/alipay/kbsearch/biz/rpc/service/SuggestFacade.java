package com.alipay.kbsearch.biz.rpc.service;

public interface SuggestFacade {

    com.alipay.kbsearch.common.service.facade.result.SuggestResult suggest(com.alipay.kbsearch.common.service.facade.request.SuggestRequest suggestRequest);
}
