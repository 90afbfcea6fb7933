/*
 * Receives the identity-verification outcome and continues to activity.bindWatch only when the
 * result code is "1000", passing the prepare result, mode, risk flag and securityId captured at
 * construction. Any other code is ignored, so no bind is attempted and no message is shown.
 */
package com.alipay.android.phone.watch;

import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobilesecurity.core.model.alipayinside.PrepareBindResultPB;

class VerifyResultListener implements VIListenerByVerifyId{
	
	final WatchManagerActivity activity;
	final PrepareBindResultPB preBindResp;
	final String operationMode;
	final boolean isRiskVerify;
	final String securityId;
	
	
	VerifyResultListener(WatchManagerActivity activity, PrepareBindResultPB preBindResp, String operationMode, boolean isRiskVerify, String securityId){
		this.activity = activity;
		this.preBindResp = preBindResp;
		this.operationMode = operationMode;
		this.isRiskVerify = isRiskVerify;
		this.securityId = securityId;
	}
	
	@Override
	public void onVerifyResult(String verifyId, String token,
			String action_link, VerifyIdentityResult verifyIdentityResult) {
		
		// With the constant on the left, a null code counts as "not 1000" instead of throwing.
		if("1000".equals(verifyIdentityResult.getCode())){
			activity.bindWatch(preBindResp, operationMode, isRiskVerify, securityId);
		}
	}

}
