/*
 * Declares four remote operations, each bound to a name by @OperationType. route and routeSDK take
 * and return the same RouteCommandReq/RouteRes pair, and routepb exchanges this package's
 * RouteCommandPbReqPB and RoutePbResPB messages. consultRoute uses protobuf types from the req and
 * res subpackages, and routepb alone carries no @SignCheck.
 */
package com.alipay.mobilecodec.service.pai;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilecodec.service.pai.req.ConsultRoutePbReqPB;
import com.alipay.mobilecodec.service.pai.req.RouteCommandReq;
import com.alipay.mobilecodec.service.pai.res.ConsultRoutePbResPB;
import com.alipay.mobilecodec.service.pai.res.RouteRes;

public interface PaipaiFacade {
    @OperationType("alipay.mobilecodec.route")
    @SignCheck
    RouteRes route(RouteCommandReq routeCommandReq);

    @OperationType("alipay.mobilecodec.routeSDK")
    @SignCheck
    RouteRes routeSDK(RouteCommandReq routeCommandReq);

    @OperationType("alipay.mobilecodec.route.pb")
    RoutePbResPB routepb(RouteCommandPbReqPB routeCommandPbReq);

    @OperationType("alipay.mobilecodec.consultRoute.pb")
    @SignCheck
    ConsultRoutePbResPB consultRoute(ConsultRoutePbReqPB consultRoutePbReq);
}
