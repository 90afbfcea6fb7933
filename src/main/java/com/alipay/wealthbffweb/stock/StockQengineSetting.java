/*
 * Declares one RPC operation that takes no input and returns a QengineSettingResponse, annotated
 * with SignCheck and CheckLogin.
 */
package com.alipay.wealthbffweb.stock;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface StockQengineSetting {
	@OperationType("com.alipay.wealthbffweb.stock.qengineSetting.query")
	@SignCheck
	@CheckLogin
	QengineSettingResponse query();
}
