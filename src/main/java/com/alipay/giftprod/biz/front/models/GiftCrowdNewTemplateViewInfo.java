/*
 * Describes one crowd gift product template and its limits: upper and lower bounds on share count,
 * total amount, per-user amount and per-user number, plus duration and an extension map.
 */
package com.alipay.giftprod.biz.front.models;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GiftCrowdNewTemplateViewInfo extends ToString implements Serializable  {

	/**
	 * 礼物编号
	 */
	public long id = 0;
    /**
     * 生活红包产品码
     */
    public String prodCode;
    /**
     * 生活红包名称
     */
    public String prodName;
    /**
     * 生活红包描述
     */
    public String prodDesc;
	/**
	 * 红包个数上界
	 */
	public long countUpper = 0;
	/**
	 * 红包个数下界
	 */
	public long countLower = 0;
	/**
	 * 红包金额上界
	 */
	public long amountUpper = 0;
	/**
	 * 红包金额下界
	 */
	public long amountLower = 0;
	/**
	 * 单个用户金额上界
	 */
	public long perAmountUpper = 0;
	/**
	 * Pairs with perAmountUpper; like every bound here it starts at 0, so an unset range reads as
	 * 0 to 0.
	 */
	public long perAmountLower = 0;
	/**
	 * 单个用户个数上界
	 */
	public int perNumberUpper = 0;
	/**
	 * Pairs with perNumberUpper, held as int while the amount bounds are long.
	 */
	public int perNumberLower = 0;
	/**
	 * 红包持续时间
	 */
	public int crowdDuration = 0;
	/**
	 * 红包模板扩展值
	 */
	public Map<String,String> extProperties = new HashMap<>();


	/**
	 * extProperties already holds an empty HashMap, so callers can put entries without a null
	 * check.
	 */
	public GiftCrowdNewTemplateViewInfo() {
	}
}
