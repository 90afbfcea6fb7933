/*
 * Declares a single gateway call that polls a crowd gift receive, taking a PollingReceiveReq and
 * returning a GiftCrowdDetailResult.
 */
package com.alipay.giftprod.biz.crowd.gw;

import com.alipay.giftprod.biz.crowd.gw.request.PollingReceiveReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface GiftResultPollingService {

	/**
	 * The annotations give the call its operation name and mark it for sign and login checks.
	 */
	@OperationType("alipay.giftprod.biz.crowd.pollReceive")
	@SignCheck
	@CheckLogin
	public GiftCrowdDetailResult pollReceive(PollingReceiveReq request);

}
