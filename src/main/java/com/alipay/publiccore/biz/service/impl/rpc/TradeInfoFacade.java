package com.alipay.publiccore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.common.service.facade.model.request.PublicEventProcessReq;
import com.alipay.publiccore.common.service.facade.model.result.PublicEventMessageResult;

/**
 * The trade messages of a public account (the user's records with it), paged by the event's
 * "STARTTIME". The operation's name is taken from the method (the callers do not show it).
 */
public interface TradeInfoFacade {

    @OperationType("alipay.publiccore.tradeInfo.queryContactInfo")
    PublicEventMessageResult queryContactInfo(PublicEventProcessReq request);
}
