package com.alipay.publiccore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.client.result.ListMessageResult;
import com.alipay.publiccore.core.model.account.EventOperationReq;

/**
 * The event operations of a public account's menu (an item whose action is an event sent to the
 * account's server). The operation's name is taken from the method (the callers do not show it).
 */
public interface EventOperationFacade {

    @OperationType("alipay.publiccore.event.operation")
    ListMessageResult operation(EventOperationReq request);
}
