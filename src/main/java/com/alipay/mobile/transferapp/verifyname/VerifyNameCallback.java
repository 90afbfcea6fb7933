/*
 * Receives the result of the complete-name flow, on confirm or cancel.
 */
package com.alipay.mobile.transferapp.verifyname;

public interface VerifyNameCallback {
	
	void onResult(VerifyNameResponse result);

}
