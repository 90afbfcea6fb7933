/*
 * Result returned by pollReceive, extending CommonResult with the gift view, either a list of
 * receive records or the single record of a receive, amount strings, flags telling the client what
 * to do next, a polling strategy, share and message card data, and extInfo.
 */
package com.alipay.giftprod.biz.crowd.gw.result;

import com.alipay.giftprod.amy.service.facade.model.extend.PollingStrategyVo;
import com.alipay.giftprod.biz.crowd.gw.models.GiftCrowdFlowViewInfo;
import com.alipay.giftprod.biz.crowd.gw.models.GiftCrowdViewInfo;
import com.alipay.giftprod.biz.shared.gw.model.MessageCardInfo;
import com.alipay.giftprod.biz.shared.gw.model.SnsShareInfo;
import com.alipay.giftprod.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GiftCrowdDetailResult extends CommonResult implements Serializable {

	/**
	 * 领取记录
	 */
	public List<GiftCrowdFlowViewInfo> giftCrowdFlowInfoList;

	// for receive
	public GiftCrowdFlowViewInfo giftCrowdFlowInfo;

	public GiftCrowdViewInfo giftCrowdInfo;

	public int crowdDuration;

	public boolean received;

	public boolean guessResult;

	/**
	 * 金额字符串集合
	 */
	public String[] amount;

	/**
	 * hasNextPage and asyncRec are set false explicitly; the other flags rely on Java's false
	 * default, so an untouched result raises none of them.
	 */
	public boolean hasNextPage = false;

	public boolean asyncRec = false;

	public boolean needRealName;

	public boolean needCertify;

	public boolean needWriteMessage;

	/**
	 * Comes from a different facade package than the other models here; null unless set.
	 */
	public PollingStrategyVo pollingStrategyVo;

	public String mockMessage;

	/**
	 * 分享信息
	 */
	public SnsShareInfo snsShareInfo;

	/**
	 * 扩展
	 */
	public Map<String, String> extInfo;

	public MessageCardInfo messageCardInfo;

	/**
	 * The no-argument constructor only runs CommonResult's constructor; every list, array and map
	 * stays null.
	 */
	public GiftCrowdDetailResult() {
		super();
	}

}
