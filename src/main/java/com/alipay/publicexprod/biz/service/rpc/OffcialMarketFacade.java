package com.alipay.publicexprod.biz.service.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publicexprod.core.client.request.OfficialTypeListResult;
import com.alipay.publicexprod.core.client.request.OfficialTypeReq;
import com.alipay.publicexprod.core.client.request.TopicOfficialListReq;
import com.alipay.publicexprod.core.client.result.TopicOfficialListResult;

/**
 * The public account market: the accounts of a topic, a page at a time, and the sub-categories of a
 * category. The operations' names are taken from the methods (the callers do not show them).
 */
public interface OffcialMarketFacade {

    @OperationType("alipay.publicexprod.market.getTopicOfficialList")
    TopicOfficialListResult getTopicOfficialList(TopicOfficialListReq request);

    @OperationType("alipay.publicexprod.market.querySubOfficialType")
    OfficialTypeListResult querySubOfficialType(OfficialTypeReq request);
}
