/*
 * Declares a client-side RPC contract with one login-checked operation that sends an activity
 * invitation and answers with the shared base response type.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.outservice.rpc.request.ActivityInviteReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;

public interface ActivityRpcService {
	@OperationType("alipay.mobilechat.activie.invite")
	@CheckLogin
	public BaseRpcResponse invite(ActivityInviteReq activityInviteReq);
}
