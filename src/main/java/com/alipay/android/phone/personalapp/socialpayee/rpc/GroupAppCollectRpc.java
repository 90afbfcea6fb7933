/*
 * Declares the group-collection remote calls; each method binds to the gateway operation named in
 * its @OperationType value and is also marked @SignCheck and @CheckLogin. The request and result
 * types carry the data between calls: createGroupCollectBatch returns a BatchCreateResult with
 * batchNo and token, and the share, message, pay-order and detail-query requests carry batchNo
 * fields (some also token) of the same names. Every return type extends RPCResponse, so each call
 * reports success, code and message the same way.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc;

import com.alipay.android.phone.personalapp.socialpayee.rpc.req.BatchCreateReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.BatchDetailQueryReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.CreateBatchPayOrderReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.CreateDetailMsgReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.ShareAndRiskCheckReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchCreateResult;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchDetailInfoQueryResult;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchPayOrderCreateResult;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.DetailMessageCreateResult;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.InitGroupCollectResp;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.ShareAndRiskCheckRes;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface GroupAppCollectRpc {

	/**
	 * Takes no argument; the response adds closestAmount and closestHint to the shared status
	 * fields.
	 */
	@OperationType("alipay.transferprod.collect.group.initGroupCollect")
	@SignCheck@CheckLogin
	InitGroupCollectResp initGroupCollect();

	@OperationType("alipay.transferprod.collect.group.createGroupCollectBatch")
	@SignCheck@CheckLogin
	BatchCreateResult createGroupCollectBatch(BatchCreateReq req);

	@OperationType("alipay.transferprod.collect.group.shareAndRiskCheck")
	@SignCheck@CheckLogin
    ShareAndRiskCheckRes shareAndRiskCheck(ShareAndRiskCheckReq req);

	@OperationType("alipay.transferprod.collect.group.createDetailMsg")
	@SignCheck@CheckLogin
	DetailMessageCreateResult createDetailMsg(CreateDetailMsgReq req); 
	
	@OperationType("alipay.transferprod.collect.group.createBatchPayOrder")
	@SignCheck@CheckLogin
	BatchPayOrderCreateResult createBatchPayOrder(CreateBatchPayOrderReq req);
	
	/**
	 * The three detail queries return the same result type; this one takes a request object with
	 * batchNo, token and fromScanCode.
	 */
	@OperationType("alipay.transferprod.collect.group.queryBatchDetails")
	@SignCheck@CheckLogin
	BatchDetailInfoQueryResult queryBatchDetails(BatchDetailQueryReq req);

	/**
	 * Takes a bare batch number instead of a request object, so no token or scan flag is sent.
	 */
	@OperationType("alipay.transferprod.collect.group.queryBatchDetailsByBatchNo")
	@SignCheck@CheckLogin
	BatchDetailInfoQueryResult queryBatchDetailsByBatchNo(String batchNo);
	
	/**
	 * Looks up by transfer number, the value SingleCollectRpc.createBill returns in
	 * SingleCollectCreateRes.transferNo.
	 */
	@OperationType("alipay.transferprod.collect.group.queryBatchDetailsByTransferNo")
	@SignCheck@CheckLogin
	BatchDetailInfoQueryResult queryBatchDetailsByTransferNo(String transferNo);
}
