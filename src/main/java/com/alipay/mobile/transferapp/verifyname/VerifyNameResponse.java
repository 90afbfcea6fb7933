/*
 * Result given to VerifyNameCallback; resultStatus -1 means the user cancelled.
 */
package com.alipay.mobile.transferapp.verifyname;

public class VerifyNameResponse {
	
	public int resultStatus;
	
	public boolean canCheckName;
	
	public String receiverName;
}
