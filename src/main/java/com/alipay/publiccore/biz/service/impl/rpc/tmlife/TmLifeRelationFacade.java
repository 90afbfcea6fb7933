package com.alipay.publiccore.biz.service.impl.rpc.tmlife;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.client.tmlife.request.TmLifeMyFollowedListRequest;
import com.alipay.publiccore.client.tmlife.response.TmLifeMyFollowedListResponse;

/**
 * The user's relations with TM-life apps (the first full load of the followed list). The
 * operation's name is taken from the method (the callers do not show it).
 */
public interface TmLifeRelationFacade {

    @OperationType("alipay.publiccore.tmlife.relation.searchMyFollowedList")
    TmLifeMyFollowedListResponse searchMyFollowedList(TmLifeMyFollowedListRequest request);
}
