/*
 * Input for the complete-name flow, read by the subscriber, dialog and listeners.
 */
package com.alipay.mobile.transferapp.verifyname;

public class VerifyNameRequest {

	public String receiverId;
	
	public String realName;
	
	public String hint;
	
	public boolean showResult;

}
