/*
 * Declares one gateway query that takes no argument, carries no @SignCheck, and returns a
 * QrcodeQueryRes.
 */
package com.alipay.mobilesecurity.biz.gw.service.qrcode;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilesecurity.core.model.qrcode.QrcodeQueryRes;

public interface QrcodeManagerFacade {
	
	@OperationType("alipay.mobile.security.qrcode.queryQrcodeDetail")
	public QrcodeQueryRes queryQrcodeDetail();
	
}
