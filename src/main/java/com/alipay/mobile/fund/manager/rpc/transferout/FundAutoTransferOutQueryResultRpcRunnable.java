/*
 * Queries one auto-transfer-out rule by id. execute wraps the stored ruleId in a
 * FundAutoTransferOutOperateRuleReq and returns whatever autoTransferOutQuery on the
 * FundAutoTransferOutManager RPC proxy gives back.
 */
package com.alipay.mobile.fund.manager.rpc.transferout;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundAutoTransferOutManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutOperateRuleReq;

public class FundAutoTransferOutQueryResultRpcRunnable implements RpcRunnable {
	private String ruleId;

	public FundAutoTransferOutQueryResultRpcRunnable(String ruleId) {
		super();
        this.ruleId = ruleId;
	}
	
	@Override
	public Object execute(Object[] args) {
		// The args array is not read; the rule id fixed at construction is the only input.
		FundAutoTransferOutManager manager = MicroServiceUtil.getRpcProxy(FundAutoTransferOutManager.class);
		FundAutoTransferOutOperateRuleReq req = new FundAutoTransferOutOperateRuleReq();
		req.ruleId = this.ruleId;
		return manager.autoTransferOutQuery(req); 
	}

}
