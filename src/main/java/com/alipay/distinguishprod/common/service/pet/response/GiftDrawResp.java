package com.alipay.distinguishprod.common.service.pet.response;

import com.alipay.distinguishprod.common.service.pet.model.GiftPrizeModel;

import java.util.Map;

/**
 * 抽取积点库礼物响应
 * 
 */
public class GiftDrawResp {

	/** 是否成功 */
	public boolean success = false;

	/** 错误码 */
	public String resultCode;

	/** 错误描述 */
	public String resultDesc;

	/** 展示文案 */
	public String resultView;

	/** 展示类型 */
	public int showType = 0;

	/** 礼物信息 */
	public GiftPrizeModel giftPrize;

	/** 扩展信息 */
	public Map<String, String> extraInfo;

}
