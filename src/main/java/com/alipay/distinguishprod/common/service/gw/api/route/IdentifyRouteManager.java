package com.alipay.distinguishprod.common.service.gw.api.route;

import com.alipay.distinguishprod.common.service.gw.request.route.RouteResReqPB;
import com.alipay.distinguishprod.common.service.gw.result.route.RouteResResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Gateway RPC interface of the AR resource route: which resource answers a recognized picture,
 * location or AR code. The method name carries the client version of the route protocol.
 */
public interface IdentifyRouteManager {
    @OperationType("alipay.distinguishprod.route.routeV10_0_18")
    @SignCheck
    @CheckLogin
    public RouteResResultPB routeV10_0_18(RouteResReqPB routeResReqPB);
}
