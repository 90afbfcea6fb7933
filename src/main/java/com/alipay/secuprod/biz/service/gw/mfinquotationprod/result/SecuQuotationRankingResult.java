/*
 * Card subtype carrying one ranking list: a title, a has-more flag with its link, and rows of
 * QuotationPlateStockInfoVo, all as public serializable fields.
 */
package com.alipay.secuprod.biz.service.gw.mfinquotationprod.result;

import com.alipay.secuprod.biz.service.gw.market.model.Card;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.model.QuotationPlateStockInfoVo;

import java.io.Serializable;
import java.util.List;

public class SecuQuotationRankingResult extends Card implements Serializable {

	/**
	 * 榜单
	 */
	public String title;

	/**
	 * 是否有更多
	 */
	public boolean isHasMore;

	/**
	 * 更多的跳转链接
	 */
	public String moreActionUrl;
	
	/**
	 * Nothing here sets this list, so it may be null.
	 */
	public List< QuotationPlateStockInfoVo > list;

	// 点击出入行为参数
	public String stockRemotelogType;

}
