package com.alipay.loggw.service;

import com.alipay.loggw.model.RequestParam;
import com.alipay.loggw.model.ResponseData;
import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * The log gateway's RPC facade.
 */
public interface LogService {

    @OperationType("alipay.client.submitLog")
    ResponseData submitLog(RequestParam param);
}
