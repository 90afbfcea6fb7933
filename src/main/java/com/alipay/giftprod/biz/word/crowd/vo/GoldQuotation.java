/*
 * Plain serializable holder for one gold price quote: price and quote id as text, a trade time, a
 * refresh interval, and a brace-wrapped toString.
 */
package com.alipay.giftprod.biz.word.crowd.vo;

import java.io.Serializable;

/**
 * 远程报价VO
 *
 */
public class GoldQuotation implements Serializable {

	public String price;		// 价格
	public String quotationId;	// 报价ID
	public long tradeTime = 0;	// 交易时间
	public int interval = 18;	// 刷新间隔


	@Override
	public String toString() {
		return "{" +
				"price:" + price + "," +
				"quotationId:" + quotationId + "," +
				"tradeTime:" + tradeTime + "," +
				"interval:" + interval +
				"}";
	}

}
