package com.alipay.kbsearch.biz.rpc.service;

public interface SuggestFacade {

    Object suggest(com.alipay.kbsearch.common.service.facade.request.SuggestRequest suggestRequest);
}
