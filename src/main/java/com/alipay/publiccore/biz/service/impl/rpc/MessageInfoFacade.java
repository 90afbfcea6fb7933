package com.alipay.publiccore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.client.req.MessageQueryReq;
import com.alipay.publiccore.client.req.OfficialMsgShareReq;
import com.alipay.publiccore.client.result.MessageQueryResult;
import com.alipay.publiccore.client.result.OfficialMsgShareResult;

/**
 * The public account server's messages: one message by its id, and a message's share contents.
 * The operations' names are taken from the methods (the callers do not show them).
 */
public interface MessageInfoFacade {

    @OperationType("alipay.publiccore.message.queryMessageById")
    MessageQueryResult queryMessageById(MessageQueryReq request);

    @OperationType("alipay.publiccore.message.queryOfficialAccountShare")
    OfficialMsgShareResult queryOfficialAccountShare(OfficialMsgShareReq request);
}
