package com.alipay.mfinwormhole.common.service.gw.api;

import com.alipay.mfinwormhole.common.service.facade.result.MessageOperationResult;
import com.alipay.mfinwormhole.common.service.gw.request.MessageOperationRequest;
import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * Gateway of the quotation push channel: subscribes or cancels the securities whose data the
 * server pushes over the sync link.
 */
public interface MessageOperationService {

    @OperationType("alipay.mfinwormhole.message.operateMessage")
    MessageOperationResult operateMessage(MessageOperationRequest request);
}
