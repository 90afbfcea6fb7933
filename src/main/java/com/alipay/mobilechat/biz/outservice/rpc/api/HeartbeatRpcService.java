/*
 * Declares one login-checked RPC operation that reports input through an InputReportReq and
 * answers with the shared BaseRpcResponse.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.outservice.rpc.request.InputReportReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;

public interface HeartbeatRpcService {
	@OperationType("alipay.mobilechat.repInput")
	@CheckLogin
	public BaseRpcResponse inputReport(InputReportReq req);
}
