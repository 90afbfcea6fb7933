/*
 * Declares two RPC calls, each bound by its @OperationType string to a remote operation: one
 * initializes the device from a MobileTokenReq, the other fetches an index and server time.
 */
package com.alipay.mobile.otp.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilesecurity.core.model.authcenter.GetIndexAndServerTimeReq;
import com.alipay.mobilesecurity.core.model.mobiletoken.MobileTokenReq;

public interface MobileDeviceFacade2 {
	/**
	 * Init device
	 *
	 * @param mobileTokenReq the body
	 * @return InitDeviceRes2 t result
	 */
	@OperationType("alipay.mobile.security.apply.initDevice")
	InitDeviceRes2 initDevice2(MobileTokenReq mobileTokenReq);
    
	/**
	 * Sends the request and returns the matching response type.
	 */
	@OperationType("alipay.mobile.security.logic.getIndexAndServerTime")
    GetIndexAndServerTimeRes2 getIndexAndServerTime2(GetIndexAndServerTimeReq getIndexAndServerTimeReq);
}
