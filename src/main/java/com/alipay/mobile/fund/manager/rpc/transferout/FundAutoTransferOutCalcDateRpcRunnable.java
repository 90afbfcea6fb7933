/*
 * Sends one auto-transfer-out date calculation request. The constructor stores the institution id,
 * card type and arriving day, and execute copies them into a fresh FundAutoTransferOutCalcDateReq,
 * calls autoTransferOutCalcDate on the FundAutoTransferOutManager RPC proxy and returns its result
 * unchanged.
 */
package com.alipay.mobile.fund.manager.rpc.transferout;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundAutoTransferOutManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutCalcDateReq;

public class FundAutoTransferOutCalcDateRpcRunnable implements RpcRunnable {
	private String arrivingDay;
	private String instId;
	private String cardType;
	
	/**
	 * The argument order is instId, cardType, arrivingDay, which differs from the field order, so
	 * callers must pass the values in this order.
	 */
	public FundAutoTransferOutCalcDateRpcRunnable(String instId, String cardType, String arrivingDay) {
		super();
        this.arrivingDay = arrivingDay;	
        this.instId = instId;
        this.cardType = cardType;
	}

	@Override
	public Object execute(Object[] objArgs) {
		FundAutoTransferOutManager manager = MicroServiceUtil.getRpcProxy(FundAutoTransferOutManager.class);
		FundAutoTransferOutCalcDateReq req = new FundAutoTransferOutCalcDateReq();
		req.arrivingDay = this.arrivingDay;
		req.cardType = this.cardType;
		req.instId = this.instId;
		return manager.autoTransferOutCalcDate(req);
	}

}
