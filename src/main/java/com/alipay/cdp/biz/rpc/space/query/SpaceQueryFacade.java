/*
 * Declares the space query RPC contract as two pairs of operations, a query by space code and an
 * initial full load. Each pair has one form with plain Java types and one with protobuf types, and
 * every method is bound to its own operation-type string and marked @SignCheck.
 */
package com.alipay.cdp.biz.rpc.space.query;

import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceQueryResult;
import com.alipay.cdp.common.service.facade.space.domain.pb.SpaceInitReqPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.SpaceQueryPbResultPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.SpaceQueryReqPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 *  SpaceInfo的信息查询
 *  initialSpaceInfo：初始化spaceinfo的全局数据请求
 *  queryBySpaceCode：按spaceCode查询策略数据
 */
public interface SpaceQueryFacade {

    @OperationType("alipay.cdp.space.queryBySpaceCode")
    @SignCheck
    SpaceQueryResult queryBySpaceCode(SpaceQueryReq spaceQueryPbReq);

    /**
     * Runs the same query as queryBySpaceCode but exchanges protobuf messages, under a separate
     * operation-type string ending in 4Pb.
     */
    @OperationType("alipay.cdp.space.queryBySpaceCode4Pb")
    @SignCheck
    SpaceQueryPbResultPB queryBySpaceCode4Pb(SpaceQueryReqPB spaceQueryPbReq);

    @OperationType("alipay.cdp.space.initialSpaceInfo")
    @SignCheck
    SpaceQueryResult initialSpaceInfo();

    /**
     * Unlike initialSpaceInfo, which takes no input, the PB form accepts a SpaceInitReqPB request.
     */
    @OperationType("alipay.cdp.space.initialSpaceInfo4Pb")
    @SignCheck
    SpaceQueryPbResultPB initialSpaceInfo4Pb(SpaceInitReqPB spaceInitPbReq);

}
