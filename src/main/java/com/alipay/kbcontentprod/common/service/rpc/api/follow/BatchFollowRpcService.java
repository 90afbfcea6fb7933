package com.alipay.kbcontentprod.common.service.rpc.api.follow;

import com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult;
import com.alipay.kbcontentprod.common.service.rpc.request.BatchFollowRpcReq;

/**
 * Follows (action 1) several targets in one call, as the life circle's follow guide does.
 */
public interface BatchFollowRpcService {

    BaseResult batchFollow(BatchFollowRpcReq req);
}
