package com.alipay.mobilesearch.biz.rpc.service;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilesearch.biz.search.hybird.MSearchRequestHybirdPB;
import com.alipay.mobilesearch.biz.search.hybird.MSearchResultHybirdPB;

/**
 * The search service (RPC facade).
 */
public interface MrpcSearchFacade {
    @OperationType("alipay.mobilesearch.search")
    MSearchResultHybirdPB search(MSearchRequestHybirdPB request);
}
