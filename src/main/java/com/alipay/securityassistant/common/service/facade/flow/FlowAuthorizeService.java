/*
 * Declares one remote operation, keyed by the string in @OperationType and marked @SignCheck, that
 * takes a FlowAuthRequestPB and hands back the FlowAuthResultPB as the method's own return value.
 */
package com.alipay.securityassistant.common.service.facade.flow;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.securityassistant.common.service.facade.flow.domain.FlowAuthRequestPB;
import com.alipay.securityassistant.common.service.facade.flow.domain.FlowAuthResultPB;

public interface FlowAuthorizeService {
    /**
     * 请求授权
     * @param request   请求参数
     * @return          授权结果
     */
    @OperationType("alipay.security.assistant.authorize")
    @SignCheck
    public FlowAuthResultPB authorizePB(FlowAuthRequestPB request);
}
