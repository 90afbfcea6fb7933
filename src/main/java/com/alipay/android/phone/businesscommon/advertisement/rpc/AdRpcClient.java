package com.alipay.android.phone.businesscommon.advertisement.rpc;

import com.alipay.android.phone.businesscommon.advertisement.biz2.SpaceService;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;
import com.alipay.cdp.biz.rpc.space.feedback.SpaceFeedbackFacade;
import com.alipay.cdp.biz.rpc.space.query.SpaceQueryFacade;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackResult;
import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryResult;

/**
 * The ad module's RPCs: the spaces of the user at start, the spaces of some codes, and the
 * feedback. RPC errors reach the caller.
 */
public final class AdRpcClient implements SpaceService {

    @Override
    public SpaceQueryResult querySpace() {
        return RpcHelper2.getRpcProxy(SpaceQueryFacade.class).initialSpaceInfo();
    }

    public SpaceQueryResult querySpaceByCodes(SpaceQueryReq req) {
        return RpcHelper2.getRpcProxy(SpaceQueryFacade.class).queryBySpaceCode(req);
    }

    @Override
    public SpaceFeedbackResult submitFeedback(SpaceFeedbackReq req) {
        return RpcHelper2.getRpcProxy(SpaceFeedbackFacade.class).feedback(req);
    }
}
