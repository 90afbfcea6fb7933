/*
 * Declares the client-side RPC contract for code routing: consulting a route, reporting a share
 * code and routing a command. Each call takes one request message and returns one reply message.
 */
package com.alipay.mobilecodec.service.coderoute;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilecodec.service.coderoute.model.CodeRouteConsultRequestPB;
import com.alipay.mobilecodec.service.coderoute.model.CodeRouteConsultResultPB;

public interface CodeRouteRpcService{

	@OperationType("alipay.mobilecodec.codeRoute.pb.consultRoute")
	@SignCheck
	CodeRouteConsultResultPB consult(CodeRouteConsultRequestPB request);

	@OperationType("alipay.mobilecodec.codeRoute.pb.reportShareCode")
	@SignCheck
	ShareCodeReportResPbPB report(ShareCodeReportReqPbPB request);

	@OperationType("alipay.mobilecodec.codeRoute.pb.route")
	@SignCheck
	RoutePbRepPB route(RouteCommandPbReqPB request);
}
