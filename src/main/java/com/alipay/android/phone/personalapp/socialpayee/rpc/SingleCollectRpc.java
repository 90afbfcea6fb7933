/*
 * Declares one remote call that creates a single collection bill from a SingleCreateReq; unlike
 * GroupAppCollectRpc it carries no @SignCheck or @CheckLogin annotation.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc;

import com.alipay.android.phone.personalapp.socialpayee.rpc.req.SingleCreateReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.SingleCollectCreateRes;
import com.alipay.mobile.framework.service.annotation.OperationType;

public interface SingleCollectRpc {

	@OperationType("alipay.transferprod.collect.single.createBill")
	public SingleCollectCreateRes createBill(SingleCreateReq req);
}
