package com.alipay.mobilesearch.biz.rpc.service;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilesearch.common.service.facade.request.SuggestRequest;
import com.alipay.mobilesearch.common.service.facade.result.SuggestResult;

/**
 * Search suggestions (RPC facade).
 */
public interface SuggestFacade {
    @OperationType("alipay.mobilesearch.suggest")
    SuggestResult suggest(SuggestRequest request);
}
