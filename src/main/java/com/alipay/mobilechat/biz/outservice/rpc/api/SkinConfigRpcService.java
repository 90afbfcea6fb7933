/*
 * Declares one login-checked RPC operation that takes no arguments and returns the skin
 * configurations as a SkinConfigListResult.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.outservice.rpc.response.SkinConfigListResult;

public interface SkinConfigRpcService {
	@OperationType("alipay.mobilechat.querySkin")
	@CheckLogin
	public SkinConfigListResult querySkinConfig();
}
