/*
 * Contract for two space calls: querySpace fetches a SpaceQueryResult with no arguments, and
 * submitFeedback sends a SpaceFeedbackReq and returns its SpaceFeedbackResult.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz2;

import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackResult;
import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryResult;

public interface SpaceService {
    SpaceQueryResult querySpace();

    SpaceFeedbackResult submitFeedback(SpaceFeedbackReq spaceFeedbackReq);
}
