package com.alipay.publicexprod.biz.service.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publicexprod.core.client.request.TopicOfficialListReq;
import com.alipay.publicexprod.core.client.result.TopicOfficialListResult;

/**
 * The public account market: the accounts of a topic, a page at a time. The operation's name is
 * taken from the method (the callers do not show it).
 */
public interface OffcialMarketFacade {

    @OperationType("alipay.publicexprod.market.getTopicOfficialList")
    TopicOfficialListResult getTopicOfficialList(TopicOfficialListReq request);
}
