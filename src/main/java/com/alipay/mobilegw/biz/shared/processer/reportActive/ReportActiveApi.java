package com.alipay.mobilegw.biz.shared.processer.reportActive;

import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * The gateway call that reports the client active when it comes to the foreground
 * ("alipay.client.reportActive.pb", one of the calls the login interceptor lets through without a
 * sign-in).
 */
public interface ReportActiveApi {
    @OperationType("alipay.client.reportActive.pb")
    void reportActivePb(ReportActiveReqPB request);
}
