package com.alipay.publiccore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.client.pb.IgnoreRecommendReq;
import com.alipay.publiccore.client.pb.IgnoreRecommendResult;

/**
 * The public accounts' recommendations: the user is not interested in a recommended account's
 * messages. The operation's name is taken from the method (the callers do not show it).
 */
public interface OfficialRecommendFacade {

    @OperationType("alipay.publiccore.recommend.ignoreRecommendMsg.pb")
    IgnoreRecommendResult ignoreRecommendMsg(IgnoreRecommendReq request);
}
