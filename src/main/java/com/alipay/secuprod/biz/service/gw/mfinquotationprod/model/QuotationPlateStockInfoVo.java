/*
 * Serializable holder for one stock row, used as the list element of SecuQuotationRankingResult.
 * All fields are public and are set directly, and string output comes from the ToString base.
 */
package com.alipay.secuprod.biz.service.gw.mfinquotationprod.model;

import com.alipay.secuprod.common.service.facade.util.ToString;

import java.io.Serializable;

public class QuotationPlateStockInfoVo extends ToString implements Serializable {

	public String symbol;

	public String stockSymbolId;

	public String name;

	/**
	 * Prices and ratios are kept as strings, so whoever fills them decides the formatting.
	 */
	public String price;

	public String changeRatio;

	public String lastClose;
	
	public String changeRatio5m;
	
	public int changeRatio5mStatus; 
	
	public int changeRatioStatus;

	public String turnoverRate;

	public String suspension;

	public String actionUrl;

	/**
	 * all 
     * A 
     * H
	 */
	public String stockMarket;

	public String stockType;

	/**
	 * 地区标签
	 */
	public String area;

	/**
	 * 背景黑色的地区标签
	 */
	public String areaBlackColor;

	/**
	 * 背景白色的地区标签
	 */
	public String areaWhiteColor;

}
