package com.alipay.distinguishprod.common.service.pet.response;

import com.alipay.distinguishprod.common.service.pet.model.GiftPrizeModel;

import java.util.List;
import java.util.Map;

/**
 * 查询积点库响应
 * 
 */
public class GiftActivityQueryResp {

	/** 是否成功 */
	public boolean success = false;

	/** 错误码 */
	public String resultCode;

	/** 错误描述 */
	public String resultDesc;

	/** 结果文案 */
	public String resultView;

	/** 展示类型 */
	public int showType = 0;

	/** 积点活动状态 */
	public String activityStatus;

	/** 剩余抽取机会 */
	public int leftOpportunity = 0;

	/** 扩展信息 */
	public Map<String, String> extraInfo;

	/** 积点库礼物列表 */
	public List<GiftPrizeModel> giftProps;

}
