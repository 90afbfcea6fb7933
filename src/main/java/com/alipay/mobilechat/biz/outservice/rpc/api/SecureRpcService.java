/*
 * Declares one login-checked RPC operation that files a complaint described by a ComplainReq and
 * answers with the shared BaseRpcResponse.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.outservice.rpc.request.ComplainReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;

public interface SecureRpcService {
	@OperationType("alipay.mobilechat.complain")
    @CheckLogin
	public BaseRpcResponse complain(ComplainReq complainReq);
}
