/*
 * Declares the three gateway operations of an approval: prepare, confirm and cancel. Each takes
 * its own request type and returns its own response type. Unlike the watch facades, none of them
 * carries @SignCheck.
 */
package com.alipay.mobilesecurity.biz.gw.service.approve;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilesecurity.core.model.approve.CancelApproveReq;
import com.alipay.mobilesecurity.core.model.approve.CancelApproveRes;
import com.alipay.mobilesecurity.core.model.approve.ConfirmApproveReq;
import com.alipay.mobilesecurity.core.model.approve.ConfirmApproveRes;
import com.alipay.mobilesecurity.core.model.approve.PrepareApproveReq;
import com.alipay.mobilesecurity.core.model.approve.PrepareApproveRes;

public interface ApproveFacade {

	/**
	 * The operation string, not the method name, is what the gateway exposes, so renaming the
	 * method alone does not change the call name.
	 */
	@OperationType("alipay.mobile.security.approve.prepare")
	public PrepareApproveRes prepareApprove(PrepareApproveReq request);
	
	@OperationType("alipay.mobile.security.approve.confirm")
	public ConfirmApproveRes confirmApprove(ConfirmApproveReq request);
	
	@OperationType("alipay.mobile.security.approve.cancel")
	public CancelApproveRes cancelApprove(CancelApproveReq request);
	
}
