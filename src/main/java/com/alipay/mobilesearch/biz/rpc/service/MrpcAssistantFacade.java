package com.alipay.mobilesearch.biz.rpc.service;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilesearch.biz.assistant.hybird.MAssistantRequestHybirdPB;
import com.alipay.mobilesearch.biz.assistant.hybird.MAssistantResultHybirdPB;

/**
 * The voice assistant service (RPC facade).
 */
public interface MrpcAssistantFacade {
    @OperationType("alipay.mobilesearch.assistant")
    MAssistantResultHybirdPB assistant(MAssistantRequestHybirdPB request);
}
