/*
 * Declares one RPC operation that sends an IgnoreSwitchReqPB and returns a BaseRpcResultPB, both
 * from the pb package.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.outservice.rpc.pb.BaseRpcResultPB;
import com.alipay.mobilechat.biz.outservice.rpc.pb.IgnoreSwitchReqPB;

/**
 * set ignore message switch
 */
public interface IgnoreSwitchRpcService {
	/**
	 * Marked for a signature check as well as a login check, the same pairing that sendChatMsg
	 * uses.
	 */
	@OperationType("alipay.mobilechat.ignoreSwitch")
	@SignCheck
	@CheckLogin
	public BaseRpcResultPB setIgnoreSwitch(IgnoreSwitchReqPB ignoreSwitch);
}
