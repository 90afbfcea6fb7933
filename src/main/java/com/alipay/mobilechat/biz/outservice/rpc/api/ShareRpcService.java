/*
 * Declares one login-checked RPC operation for share authorization, taking a ShareAuthReq and
 * returning a ShareAuthResult.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.outservice.rpc.request.ShareAuthReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.ShareAuthResult;

public interface ShareRpcService {
	@OperationType("alipay.mobilechat.shareAuth")
	@CheckLogin
	public ShareAuthResult shareAutsh(ShareAuthReq shareAuthReq);
}
