package com.alipay.secuprod.biz.service.gw.mfinquotationprod.model;

import com.alipay.secuprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * One plate of the plate ranking card: its id, name, change (changeRatioStatus 1 rise, -1 fall)
 * and link, and its leading stock.
 */
public class QuotationPlateInfoVo extends ToString implements Serializable {
	public String plateId;
	public String name;
	public String changeRatio;
	public int changeRatioStatus;
	public String actionUrl;
	public QuotationPlateStockInfoVo leadingStock;
}
