package com.alipay.cdp.biz.rpc.space.feedback;

import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * Reports a user's behaviour on an object of a space (show, click, close).
 */
public interface SpaceFeedbackFacade {

    @OperationType("alipay.cdp.space.feedback")
    @SignCheck
    SpaceFeedbackResult feedback(SpaceFeedbackReq spaceFeedbackReq);
}
